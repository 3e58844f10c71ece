/*
 * Backs a ListView of teachers, where each row shows a circular avatar, the name and the
 * department of one TeachersBean from the held list. Callers replace, append to or remove from
 * that list through the adapter, and each such call runs notifyDataSetChanged so the list redraws.
 * getView recycles row views through a ViewHolder kept in the view's tag.
 */
package com.peldavan.mobile.cloud.view.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.discuss.TeachersBean;
import com.peldavan.mobile.cloud.util.app.DataUtils;
import com.peldavan.mobile.cloud.util.app.LogUtil;
import com.peldavan.mobile.cloud.util.app.SizeConvert;
import com.peldavan.mobile.cloud.view.widget.imageload.ImageLoadUtil;

import java.util.List;

public class AboutTeachersAdapter extends BaseAdapter {
    private final String TAG = "AboutTeachersAdapter";
    private LayoutInflater mInflater;
    private Context mContext = null;
    /**
     * Stored by reference, so addList and remove change the caller's list; getCount treats null or
     * empty as zero rows.
     */
    private List<TeachersBean> mData = null;

    public AboutTeachersAdapter(Context context, List<TeachersBean> data) {
        this.mContext = context;
        this.mData = data;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setList(List<TeachersBean> data) {
        this.mData = data;
        this.notifyDataSetChanged();
    }

    /**
     * Appends into the current list instance rather than copying, so a non-null list must have
     * been set first.
     */
    public void addList(List<TeachersBean> data) {
        this.mData.addAll(data);
        this.notifyDataSetChanged();
    }

    public List<TeachersBean> getList() {
        return mData;
    }

    /**
     * An index at or beyond getCount is ignored, yet the list is still refreshed; with 3 items,
     * remove(5) changes nothing but still redraws.
     */
    public void remove(int dataPos) {
        if (this.getCount() > dataPos) {
            mData.remove(dataPos);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return ((mData == null) || (mData.size() <= 0)) ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A fresh row is inflated without a parent and its views are cached in a holder on the
        // tag. A recycled row reuses that holder, so every field below must be rebound for the new
        // position.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_about_teachers, null);
            holder.mViewTeacherName = (AppCompatTextView) convertView.findViewById(R.id.mViewTeacherName);
            holder.mViewTeacherSchool = (AppCompatTextView) convertView.findViewById(R.id.mViewTeacherSchool);
            holder.mViewTeacherHead = (ImageView) convertView.findViewById(R.id.mViewTeacherHead);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The avatar is turned into a thumbnail URL and drawn as a 60dp circle, with dp converted
        // to pixels for the current screen density.
        ImageLoadUtil.loadImageCircle(mContext,
                DataUtils.getThumbUrlHead(mData.get(position).getAvatar(), 100),
                SizeConvert.dip2px(mContext, 60.0F), SizeConvert.dip2px(mContext, 60.0F),
                holder.mViewTeacherHead);
        holder.mViewTeacherName.setText(mData.get(position).getName());
        holder.mViewTeacherSchool.setText(mData.get(position).getDepartment());
        LogUtil.i(TAG, "position:" + position + " mData:" + mData.get(position).getAvatar());
        return convertView;
    }

    public final class ViewHolder {
        private AppCompatTextView mViewTeacherName;
        private AppCompatTextView mViewTeacherSchool;
        private ImageView mViewTeacherHead;
    }
}

/*
 * Backs a grid of chosen local media: each cell shows a BaseMedia path as a circular image plus a
 * visible check box, and tapping that box reports the cell's position to the registered
 * DelClickListener. The caller owns the list. setList swaps it, while addList and remove change it
 * in place, and each of these calls redraws the grid.
 */
package com.peldavan.mobile.cloud.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bilibili.boxing.model.entity.BaseMedia;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.view.widget.imageload.ImageLoadUtil;

import java.util.List;

/**
 * 选择图片
 */

public class ChoosePhotoAdapter extends BaseAdapter {
    private Context mContext = null;
    /**
     * Shared with the caller: getList returns this same reference and addList appends into it, so
     * the list must be mutable whenever addList or remove is used.
     */
    private List<BaseMedia> mlist = null;
    private LayoutInflater mInflater;
    /**
     * Holds only the path of the cell most recently bound in getView, and is overwritten for each
     * position.
     */
    private String mPath;
    private DelClickListener delClickListener;

    public ChoosePhotoAdapter(Context context, List<BaseMedia> list) {
        mContext = context;
        mlist = list;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setList(List<BaseMedia> list) {
        mlist = list;
        this.notifyDataSetChanged();
    }

    public void addList(List<BaseMedia> list) {
        mlist.addAll(list);
        this.notifyDataSetChanged();
    }

    public List<BaseMedia> getList() {
        return mlist;
    }

    /**
     * Positions at or past the current count are ignored, but the grid is redrawn either way.
     */
    public void remove(int position) {
        if (getCount() > position) {
            mlist.remove(position);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list and an empty list both count as zero items.
        return mlist == null || mlist.size() <= 0 ? 0 : mlist.size();
    }

    @Override
    public Object getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_choosephoto, null);
            holder.mViewPageHint = (TextView) convertView.findViewById(R.id.mViewPageHint);
            holder.imageView = (ImageView) convertView.findViewById(R.id.gridView_item_photo);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.gridView_item_cb);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        mPath = mlist.get(position).getPath();
        holder.checkBox.setVisibility(View.VISIBLE);
        ImageLoadUtil.loadImageCircleLocal(mContext, mPath, holder.imageView);
        // A new listener is set on every bind so that a recycled cell reports its current
        // position, not the one it was first built for.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (delClickListener != null)
                    delClickListener.OnDelClickListener(v, position);
            }
        });

        return convertView;
    }

    public void setDelClickListener(DelClickListener delClickListener) {
        this.delClickListener = delClickListener;
    }

    public final class ViewHolder {
        private ImageView imageView;
        private TextView mViewPageHint;
        private CheckBox checkBox;
    }

    public interface DelClickListener {
        void OnDelClickListener(View v, int position);
    }

}

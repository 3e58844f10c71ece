/*
 * Binds each FindCourseBean to a course row, showing its name, organisation names, thumbnail,
 * learner count and time status. onCreate inflates item_find_course into a MyHolder, and onBind
 * fills it, ignoring holders of any other type. Context and the item list come from
 * BaseRecyclerAdapter through the constructor.
 */
package com.peldavan.mobile.cloud.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.course.FindCourseBean;
import com.peldavan.mobile.cloud.util.app.DataUtils;
import com.peldavan.mobile.cloud.util.app.SizeConvert;
import com.peldavan.mobile.cloud.view.widget.imageload.ImageLoadUtil;

import java.util.List;

public class FindCourseAdapter extends BaseRecyclerAdapter<FindCourseBean>{

    private final String TAG = "SearchCourseAdapter";

    /**
     * This field is overwritten on every bind, so it only holds the status text of the last row
     * that was bound.
     */
    private String status;
    private String type_select;
    public FindCourseAdapter(Context context, List<FindCourseBean> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_find_course, parent, false);
        return new MyHolder(v);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int pos, FindCourseBean bean) {
        if (holder instanceof MyHolder) {
            MyHolder myHolder = (MyHolder) holder;

            myHolder.courseNameView.setText(bean.getName());
            myHolder.sourceView.setText(bean.getOrg_names());
            // The thumbnail path is turned into a URL by getCourseThumbnail and loaded at 137 by
            // 91 dp, converted to pixels for the current screen.
            ImageLoadUtil.loadImage(context, DataUtils.getCourseThumbnail(bean.getThumbnail()),
                    SizeConvert.dip2px(context, 137), SizeConvert.dip2px(context, 91), myHolder.thumbView);
            // A student count of 25, for example, shows as "25人学习".
            myHolder.countView.setText(bean.getStudent_num() + "人学习");

            // A null or empty time status becomes "", so getCourseStatus never receives null.
            String statusStr = TextUtils.isEmpty(bean.getTime_status())?"":bean.getTime_status();
            status = DataUtils.getCourseStatus(statusStr);
            myHolder.statusView.setText(status);
        }

    }

    class MyHolder extends BaseRecyclerAdapter<FindCourseBean>.Holder{
        ImageView thumbView;
        TextView statusView,courseNameView,sourceView,countView;

        public MyHolder(View itemView) {
            super(itemView);
            statusView = (TextView) itemView.findViewById(R.id.mViewStatus);
            courseNameView = (TextView) itemView.findViewById(R.id.mViewCourseName);
            sourceView = (TextView) itemView.findViewById(R.id.mViewSource);
            countView = (TextView) itemView.findViewById(R.id.mViewCount);
            thumbView = (ImageView) itemView.findViewById(R.id.mViewThumb);
        }
    }

}

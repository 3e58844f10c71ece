/*
 * Binds searched course entries into item_find_course rows for a RecyclerView, through the
 * onCreate and onBind hooks of BaseRecyclerAdapter. Each row shows the course name, source,
 * thumbnail, enrolment count and a status line built from the course status.
 */
package com.peldavan.mobile.cloud.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.course.SearchHistoryCourseBean;
import com.peldavan.mobile.cloud.view.widget.imageload.ImageLoadUtil;

import java.util.List;

public class SearchCourseAdapter extends BaseRecyclerAdapter<SearchHistoryCourseBean> {
    private final String TAG = "SearchCourseAdapter";

    public SearchCourseAdapter(Context context, List<SearchHistoryCourseBean> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_find_course, parent, false);
        return new MyHolder(itemView);
    }

    /**
     * Status text for the row being bound. This single field is shared by all rows and is
     * rewritten in each onBind before use.
     */
    String statusText;

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, SearchHistoryCourseBean bean) {
        // Only MyHolder rows are filled; any other holder type is left untouched.
        if (holder instanceof MyHolder) {
            MyHolder mHolder = (MyHolder) holder;
            mHolder.courseName.setText(bean.getCourse_name());
            mHolder.source.setText(bean.getSource());
            // Loads the thumbnail with a gray default drawable as the placeholder.
            ImageLoadUtil.loadImageDefault(context, bean.getThumbnail(), mHolder.thumb, R.drawable.bg_default_gray);
            // Example: an enroll_num of 120 gives "120人学习".
            mHolder.count.setText(bean.getEnroll_num() + "人学习");
            // Status "open" maps to started and "close" to finished. Any other value, null
            // included, maps to not yet started. The fixed " | 可选课" label is then appended.
            if ("open".equals(bean.getCourse_status())) {
                statusText = "已开课";
            } else if ("close".equals(bean.getCourse_status())) {
                statusText = "已结课";
            } else {
                statusText = "待开课";
            }
            String status = statusText;
            mHolder.status.setText(status + " | 可选课"); // +++++++++++++++++++++++++++++++++++课程状态 | 课程标签
        }
    }

    /**
     * Finds the row's five views once, when the holder is created.
     */
    class MyHolder extends BaseRecyclerAdapter<SearchHistoryCourseBean>.Holder {
        TextView status;
        TextView courseName;
        ImageView thumb;
        TextView count;
        TextView source;

        public MyHolder(View itemView) {
            super(itemView);
            status = (TextView) itemView.findViewById(R.id.mViewStatus);
            courseName = (TextView) itemView.findViewById(R.id.mViewCourseName);
            source = (TextView) itemView.findViewById(R.id.mViewSource);
            count = (TextView) itemView.findViewById(R.id.mViewCount);
            thumb = (ImageView) itemView.findViewById(R.id.mViewThumb);
        }
    }
}

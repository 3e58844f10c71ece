/*
 * Binds the user's enrolled courses into item_study_course rows for a RecyclerView, through
 * BaseRecyclerAdapter's onCreate and onBind. Each row shows the course name, class, current score
 * and thumbnail. setViewDataTimeStatus then picks the status line from the course's status code
 * and its start or end date.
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
import com.peldavan.mobile.cloud.model.bean.course.MyCourseBean;
import com.peldavan.mobile.cloud.util.app.DataUtils;
import com.peldavan.mobile.cloud.util.app.SizeConvert;
import com.peldavan.mobile.cloud.view.widget.imageload.ImageLoadUtil;

import java.util.List;

public class StudyCourseAdapter extends BaseRecyclerAdapter<MyCourseBean.DataEntity.ResultsEntity> {
    private final String TAG = "SearchCourseAdapter";

    public StudyCourseAdapter(Context context, List<MyCourseBean.DataEntity.ResultsEntity> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_study_course, parent, false);
        return new MyHolder(itemView);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, MyCourseBean.DataEntity.ResultsEntity bean) {
        if (holder instanceof MyHolder) {
            MyHolder mHolder = (MyHolder) holder;
            mHolder.courseName.setText(bean.getCourse_name());
            mHolder.className.setText("班级：" + bean.getClass_name());
            mHolder.score.setText("当前成绩：" + DataUtils.setNoZeroData(bean.getScore() + ""));
            // Requests the thumbnail at 137 by 91 dp, converted to pixels for the current screen,
            // using the URL that DataUtils derives from the thumbnail field.
            ImageLoadUtil.loadImage(context, DataUtils.getCourseThumbnail(bean.getThumbnail()), SizeConvert.dip2px(context, 137), SizeConvert.dip2px(context, 91), mHolder.thumb);
            setViewDataTimeStatus(bean, mHolder);
        }
    }

    /**
     * Status "pre" shows the start date plus 开课, or 待开课 when there is no start date. "ing" shows
     * the end date plus 结课, or a no-end-date notice. "post" shows finished. Anything else, null
     * included, shows unknown status. Dates are formatted by DataUtils.getDataEndTime.
     */
    private void setViewDataTimeStatus(MyCourseBean.DataEntity.ResultsEntity coursesList, MyHolder holder) {
        if ("pre".equals(coursesList.getStatus())) {
            holder.status.setText(TextUtils.isEmpty(coursesList.getStart()) ? "待开课" : DataUtils.getDataEndTime(coursesList.getStart()) + " 开课");
        } else if ("ing".equals(coursesList.getStatus())) {
            holder.status.setText(TextUtils.isEmpty(coursesList.getEnd()) ? "暂无结课日期" : DataUtils.getDataEndTime(coursesList.getEnd()) + " 结课");
        } else if ("post".equals(coursesList.getStatus())) {
            holder.status.setText("已结课");
        } else {
            holder.status.setText("状态未知");
        }
    }

    /**
     * Holds the row views, found once per created row.
     */
    class MyHolder extends BaseRecyclerAdapter<MyCourseBean.DataEntity.ResultsEntity>.Holder {
        TextView status;
        TextView courseName;
        TextView chapterName;
        TextView className;
        TextView score;
        ImageView thumb;

        public MyHolder(View itemView) {
            super(itemView);
            status = (TextView) itemView.findViewById(R.id.mViewStatus);
            courseName = (TextView) itemView.findViewById(R.id.mViewCourseName);
            score = (TextView) itemView.findViewById(R.id.mViewScore);
            chapterName = (TextView) itemView.findViewById(R.id.mViewChapterName);
            className = (TextView) itemView.findViewById(R.id.mViewClass);
            thumb = (ImageView) itemView.findViewById(R.id.mViewThumb);
        }
    }
}

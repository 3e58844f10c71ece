/*
 * Shows the course outline as question-and-answer pairs: each CourseQuestionBean's question goes
 * to the title view and its answer to the content view, through a recycled ViewHolder.
 */
package com.peldavan.mobile.cloud.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.discuss.CourseQuestionBean;
import com.peldavan.mobile.cloud.util.app.LogUtil;

import java.util.List;

/**
 * 课程大纲
 */
public class CourseOutlineAdapter extends BaseListViewAdapter<CourseQuestionBean> {

    public CourseOutlineAdapter(Context context, List<CourseQuestionBean> list) {
        super(context, list);
    }

    private final String TAG = "CourseOutlineAdapter";

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating against the parent without attaching lets the row take its layout params
            // from the list.
            convertView = inflater.inflate(R.layout.item_course_about_outline, parent, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.mViewTitle);
            viewHolder.content = (TextView) convertView.findViewById(R.id.mViewContent);
            convertView.setTag(viewHolder);
        }

        // New and recycled rows both carry their holder in the tag, so this one lookup serves both
        // paths.
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        viewHolder.title.setText(list.get(position).getQuestion());
        viewHolder.content.setText(list.get(position).getAnswer());

        LogUtil.i("FooterViewListView", "----position:" + position);
        return convertView;
    }

    private static class ViewHolder {
        TextView title;
        TextView content;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }
}

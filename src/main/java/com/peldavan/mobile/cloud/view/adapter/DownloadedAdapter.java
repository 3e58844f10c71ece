/*
 * Shows each downloaded course as a card with its image, name and a count of downloaded sections.
 * A tap either opens the course or selects it for editing. The card's checkbox visibility, set
 * from the bean's isShowCb flag when bound, decides which a tap does. Every check change updates
 * the bean and calls onItemCheckedChanged, so the owner can recount selections. The screen the
 * adapter was made for is recorded and passed on when a course is opened.
 */
package com.peldavan.mobile.cloud.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.download.DownloadTempBean;
import com.peldavan.mobile.cloud.utils.ActivityUtils;
import com.peldavan.mobile.cloud.view.activity.DownloadActivity;
import com.peldavan.mobile.cloud.view.activity.MainActivity;
import com.peldavan.mobile.cloud.view.widget.imageload.ImageLoadUtil;

import java.util.ArrayList;
import java.util.List;

public class DownloadedAdapter extends RecyclerView.Adapter<DownloadedAdapter.DownloadedViewHolder> {

    private Context context;
    private List<DownloadTempBean> downloadTempBeanList;
    /**
     * Set from the type of the context: one tag for MainActivity, another for DownloadActivity,
     * and null for any other context.
     */
    private String from;

    private OnItemCheckedChanged onItemCheckedChanged;
    public interface OnItemCheckedChanged{
        void onItemCheckedChanged();
    }
    public void setOnItemCheckedChanged(OnItemCheckedChanged onItemCheckedChanged) {
        this.onItemCheckedChanged = onItemCheckedChanged;
    }
    public DownloadedAdapter(Context context) {
        this.context = context;
        downloadTempBeanList = new ArrayList<>();

        if (context != null && context instanceof MainActivity) {
            from = "home_download_fragment";
        } else if (context != null && context instanceof DownloadActivity) {
            from = "download_activity";
        }
    }

    public void setDownloadTempBeanList(List<DownloadTempBean> downloadTempBeanList) {
        // Keeps the caller's list itself rather than a copy, so later edits to it show on the next
        // redraw; null gives an empty list.
        this.downloadTempBeanList = downloadTempBeanList;
        notifyDataSetChanged();
    }

    @Override
    public DownloadedAdapter.DownloadedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_course_downloaded, parent, false);
        return new DownloadedViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DownloadedViewHolder holder, int position) {

        holder.bindData(downloadTempBeanList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return downloadTempBeanList == null ? 0 : downloadTempBeanList.size();
    }

    class DownloadedViewHolder extends RecyclerView.ViewHolder{
        private CheckBox checkBox;
        private ImageView iv_course;
        private TextView tv_course_name;
        private TextView tv_course_score;
        private SeekBar sbProgress;

        /**
         * The bean last bound to this holder; the listeners, made once per holder, read it so they
         * act on whatever row the holder shows now.
         */
        private DownloadTempBean bean;

        public DownloadedViewHolder(View itemView) {
            super(itemView);

            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
            iv_course = (ImageView) itemView.findViewById(R.id.iv_course);
            tv_course_name = (TextView) itemView.findViewById(R.id.tv_course_name);
            tv_course_score = (TextView) itemView.findViewById(R.id.tv_course_score);

            sbProgress = (SeekBar) itemView.findViewById(R.id.sb_progress);

            // The progress bar and play icon of the layout are hidden on every card.
            sbProgress.setVisibility(View.GONE);

            // Lines up the bottom of the score text with the bottom of the course image.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv_course_score.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.iv_course);

            itemView.findViewById(R.id.iv_play).setVisibility(View.GONE);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 进入下载详情
                    if(DownloadedViewHolder.this.bean != null && checkBox.getVisibility() != View.VISIBLE) {
                        ActivityUtils.startDownDetailActivity(context, from, bean.getCourseId(), bean.getCourseName());
                    }else {//编辑状态
                        DownloadedViewHolder.this.bean.setChecked(! DownloadedViewHolder.this.bean.isChecked());
                        if(onItemCheckedChanged != null){
                            onItemCheckedChanged.onItemCheckedChanged();
                        }
                        // Rebinding the row calls setChecked with the new bean state, which drives
                        // the checkbox listener and reports the change through
                        // onItemCheckedChanged as well.
                        notifyItemChanged(getLayoutPosition());
                    }
                }
            });

            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // With no bean bound the bean update is skipped, but the owner is still
                    // notified.
                    if (DownloadedViewHolder.this.bean != null) {
                        DownloadedViewHolder.this.bean.setChecked(isChecked);
                    }
                    if(onItemCheckedChanged != null){
                        onItemCheckedChanged.onItemCheckedChanged();
                    }
                }
            });

        }

        public void bindData(DownloadTempBean downloadTempBean, int position) {
            this.bean = downloadTempBean;

            String courseName = downloadTempBean.getCourseName();
            tv_course_name.setText(courseName);
            // The count comes from getDownloadedSeqCount and is shown as a number of sections.
            tv_course_score.setText("已下载: " + downloadTempBean.getDownloadedSeqCount() + "节");

            // The checkbox is shown only while the bean's isShowCb flag is set, and its state
            // comes from isChecked.
            checkBox.setVisibility(downloadTempBean.isShowCb() ? View.VISIBLE : View.GONE);
            checkBox.setChecked(downloadTempBean.isChecked());

            // Passes bg_default_image as the default drawable for the course image.
            ImageLoadUtil.loadImageDefault(context, downloadTempBean.getCourseImage(), iv_course, R.drawable.bg_default_image);

        }
    }
}

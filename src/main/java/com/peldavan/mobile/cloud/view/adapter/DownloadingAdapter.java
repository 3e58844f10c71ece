/*
 * Shows the items being downloaded in a RecyclerView, with a checkbox, name, course name, image,
 * progress bar and status icon on each row. A row tap does one of two things. If the row's
 * checkbox is showing, it toggles the row's selection. Otherwise it acts on the download: a
 * running, queued or loading download is paused, and an unstarted or paused one first fetches its
 * play URLs through the presenter and then calls addDownload. setDownloadingBeanList replaces the
 * whole list, and setEditStatus hides or shows the status icon on every row. Changes to selection
 * are reported through OnItemCheckedChanged.
 */
package com.peldavan.mobile.cloud.view.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.peldavan.mobile.cloud.API.ContantUtils;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.bean.course.CourseItemPlayBean;
import com.peldavan.mobile.cloud.model.bean.download.DownloadBean;
import com.peldavan.mobile.cloud.model.bean.download.DownloadingBean;
import com.peldavan.mobile.cloud.model.bean.download.VideoDownloadManager;
import com.peldavan.mobile.cloud.model.bean.download.VideoHttpHandler;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;
import com.peldavan.mobile.cloud.presenter.course.CourseItemPlayPresenter;
import com.peldavan.mobile.cloud.util.SystemUtils;
import com.peldavan.mobile.cloud.utils.ActivityUtils;
import com.peldavan.mobile.cloud.view.base.BaseActivity;
import com.peldavan.mobile.cloud.view.widget.imageload.ImageLoadUtil;
import com.peldavan.mobile.cloud.view.widget.player.Utils;

import java.util.ArrayList;
import java.util.List;

import xtcore.utils.PreferenceUtils;

public class DownloadingAdapter extends RecyclerView.Adapter<DownloadingAdapter.DownloadingViewHolder> {

    /**
     * Starts as an empty list so getItemCount works before any data arrives.
     * setDownloadingBeanList stores the caller's list itself, not a copy, and may set it to null.
     */
    private List<DownloadingBean> downloadingBeanList;
    private Context mContext;
    private static final int ADD_DOWNLOAD = 100;
    //编辑模式
    private boolean isEditStatus = false;

    private OnItemCheckedChanged onItemCheckedChanged;
    /**
     * Used only by getVideoUrl to request the playback sources of a single item.
     */
    private CourseItemPlayPresenter mItemPresenter;

    public DownloadingAdapter(Context context) {
        this.mContext = context;
        downloadingBeanList = new ArrayList<>();
        mItemPresenter = new CourseItemPlayPresenter();
    }

    public void setOnItemCheckedChanged(OnItemCheckedChanged onItemCheckedChanged) {
        this.onItemCheckedChanged = onItemCheckedChanged;
    }

    /**
     * Rebinds every row so that bindData reads the new isEditStatus and hides or shows the status
     * icon.
     */
    public void setEditStatus(boolean isEdit) {
        this.isEditStatus = isEdit;
        notifyDataSetChanged();
    }

    /**
     * The caller's list is kept by reference. If the caller edits it later, the rows only change
     * after another notify call.
     */
    public void setDownloadingBeanList(List<DownloadingBean> downloadingBeanList) {
        this.downloadingBeanList = downloadingBeanList;
        notifyDataSetChanged();
    }

    @Override
    public DownloadingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_course_downloading, parent, false);
        return new DownloadingViewHolder(v);
    }

    @Override
    public void onBindViewHolder(DownloadingViewHolder holder, int position) {
        holder.bindData(downloadingBeanList.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never asked to index into it.
        return downloadingBeanList == null?0:downloadingBeanList.size();
    }

    class DownloadingViewHolder extends RecyclerView.ViewHolder {

        private CheckBox checkBox;
        private TextView tv_course_name;
        private TextView tv_course_score;
        private ImageView iv_course;
        private SeekBar seekBar;
        private ImageView progressWheel;
        /**
         * The item this holder was last bound to. Both listeners read it, so a recycled holder
         * always acts on the row it shows now, never on an earlier one.
         */
        private DownloadingBean bean;


        public DownloadingViewHolder(View v) {
            super(v);
            checkBox = (CheckBox) v.findViewById(R.id.checkbox);

            iv_course = (ImageView) v.findViewById(R.id.iv_course);

            tv_course_name = (TextView) v.findViewById(R.id.tv_course_name);
            tv_course_score = (TextView) v.findViewById(R.id.tv_course_score);

            seekBar = (SeekBar) v.findViewById(R.id.sb_progress);
            progressWheel = (ImageView) v.findViewById(R.id.iv_play);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (bean != null) {
                        // isShowCb marks selection mode. The tap flips the checked flag,
                        // notifyItemChanged rebinds the row so the checkbox shows the new state,
                        // and then the listener is told.
                        if (bean.isShowCb()) {
                            bean.setChecked(!bean.isChecked());
                            notifyItemChanged(getLayoutPosition());
                            if(onItemCheckedChanged != null){
                                onItemCheckedChanged.onItemCheckedChange();
                            }
                        }else{
                            if (downloadingBeanList != null) {
                                // The row is taken from bean, the item this holder is bound to.
                                DownloadingBean videoFontBean = bean;
                                // The status decides the action. DOWNLAODING, INQUEUQ and LOADING
                                // pause. UNSTART and PAUSE start or resume through getVideoUrl.
                                // Any other status does nothing.
                                DownloadBean downloadBean = videoFontBean.getDownloadBean();
                                // 当前状态
                                switch (downloadBean.getDownloadStatus()) {
                                    case DOWNLAODING:
                                    case INQUEUQ:
                                    case LOADING:
                                        // Pauses only when checkNoNetworkTips returns false and
                                        // the download manager reports this item's ccId as an
                                        // active task.
                                        if (!Utils.checkNoNetworkTips(mContext)) {
                                            if (VideoDownloadManager.getInstance().isInTask(
                                                    downloadBean.getTableDownloadList().ccId)) {
                                                downloadBean.pauseDownload(); // 暂停下载
                                            }
                                        }
                                        break;
                                    case UNSTART:
                                        // 开始下载

                                        if (Utils.checkAvailableSize(mContext)) { //判断容量

                                            if (!Utils.checkNoNetworkTips(mContext)){//判断无网络提示
                                                if (Utils.checkOnlyWifi(mContext, PreferenceUtils.getPrefBoolean(mContext,
                                                        ContantUtils.WIFI_ONLY, true))) {

                                                    getVideoUrl(bean.getItem_id(),downloadBean);
                                                }
                                            }
                                        }

                                        break;
                                    case PAUSE:
                                        // 继续下载
                                        // 判断网络
                                        if (!Utils.checkNoNetworkTips(mContext)) {
                                            if (Utils.checkAvailableSize(mContext)) {
                                                if (Utils.checkOnlyWifi(mContext, PreferenceUtils.getPrefBoolean(mContext,
                                                        ContantUtils.WIFI_ONLY, true))) {//判断仅仅wifi
                                                    getVideoUrl(bean.getItem_id(),downloadBean);
                                                }
                                            }
                                        }
                                        break;
                                    default:
                                }
                            }
                        }
                    }
                }
            });

            // CompoundButton fires this listener when setChecked changes the state from code too.
            // bindData can therefore trigger it, and onItemCheckedChange may run during a bind.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (bean != null) {
                        bean.setChecked(b);
                    }
                    if(onItemCheckedChanged != null){
                        onItemCheckedChanged.onItemCheckedChange();
                    }

                }
            });
        }

        public void bindData(DownloadingBean downloadingBean, int position){
            // bean must be set before checkBox.setChecked below. That call can fire the checked
            // listener, which writes to bean, and the write must land on the new item rather than
            // the previously bound one.
            this.bean = downloadingBean;
            // The numeric value of the status enum. Only the value 1 is tested below.
            int itemType = downloadingBean.getDownloadBean().getDownloadStatus().getValue();

            String itemName = downloadingBean.getItem_name();
            tv_course_name.setText(itemName);

            // The percent goes straight to the SeekBar, and SeekBar clamps the value into its own
            // range.
            int progress = downloadingBean.getPercent();
            seekBar.setProgress(progress);

            // A status value of 1 shows the pause icon. Every other value shows the downloading
            // icon.
            progressWheel.setImageResource(itemType == 1 ? R.mipmap.ic_download_pause : R.mipmap.ic_download_ing);

            tv_course_score.setText(downloadingBean.getCourseName());

            // Checkbox visibility follows the item's own isShowCb flag, not isEditStatus.
            // isEditStatus only controls the status icon below.
            checkBox.setVisibility(downloadingBean.isShowCb() ? View.VISIBLE : View.GONE);
            checkBox.setChecked(downloadingBean.isChecked());

            //加载图片
            ImageLoadUtil.loadImageDefault(mContext, downloadingBean.getCourseImage(), iv_course, R.drawable.bg_default_image);
            //编辑模式下隐藏下载状态图标
            if(isEditStatus){
                progressWheel.setVisibility(View.GONE);
            }else{
                progressWheel.setVisibility(View.VISIBLE);
            }
        }

    }

    public interface OnItemCheckedChanged{
        void onItemCheckedChange();
    }

    /**
     * A null or empty item id sends no request, so nothing is queued. The presenter answers
     * through the callback. Success with non-null data either sends the user to login or sets the
     * play URLs and calls addDownload. Failure only shows a toast.
     */
    private void getVideoUrl(String itme_id, final DownloadBean downloadBean){
        if(!TextUtils.isEmpty(itme_id)){
            mItemPresenter.startRequest(itme_id,  new DefaultPresenterInterface<CourseItemPlayBean>() {

                @Override
                public void onResponseSuccessful(int code, CourseItemPlayBean data) {
                    if (data != null) {
                        // Either code field matching opens login and finishes the activity. Nothing
                        // is queued then.
                        if ("1007".equals(data.getCode()) || "1007".equals(data.getReturn_code())) {
                            // The next line casts mContext to BaseActivity. The adapter must
                            // therefore be built with a BaseActivity, or that cast throws
                            // ClassCastException.
                            ActivityUtils.startLoginActivity(mContext, true);
                            ((BaseActivity)mContext).finish();
                            return;
                        }

                        // Both URLs stay empty unless the first quality list exists and is
                        // non-empty. For example, if quality10 is empty and quality20 is ["b"],
                        // both are passed as "". The first URL of each list is handed to
                        // VideoHttpHandler before addDownload is called.
                        String quality10Url = "";
                        String quality20Url = "";
                        if (data.getSources() != null && data.getSources().getQuality10() != null && data.getSources().getQuality10().size() > 0) {
                            quality10Url = data.getSources().getQuality10() != null && data.getSources().getQuality10().size() > 0 ? data.getSources().getQuality10().get(0) : "";
                            quality20Url = data.getSources().getQuality20() != null && data.getSources().getQuality20().size() > 0 ? data.getSources().getQuality20().get(0) : "";
                        }
                        VideoHttpHandler.setPlayUrl(quality10Url, quality20Url);
                        downloadBean.addDownload();
                    }
                }

                @Override
                public void onResponseFailure(int code, ErrorBean error) {
                    SystemUtils.Toast(mContext, "获取课程信息失败");
                }

                @Override
                public void onComplete(String response) {

                }
            });
        }
    }

    final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ADD_DOWNLOAD:
                    break;
            }
        }
    };



}

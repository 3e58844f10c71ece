/*
 * Shows one course's chapters as a permanently expanded tree and lets the user queue, pause or
 * resume offline downloads of single videos. initDate reads the course id from the intent, fetches
 * the course structure, keeps only the videos visible at the server's time and hands them to the
 * adapter. A video tap arrives through the adapter's listener and passes network, downloadable,
 * expiry and status checks. It then goes getVerticalDate → getVerticalFromNet → getPlayDetail →
 * getVerticalSuss, which sets the play URLs, builds the subtitle list and starts or pauses the
 * DownloadBean. All steps share courseListBean, mChaptersVideoList (indexed by group, child and
 * video positions) and mapDownload (keyed by item id). onResume rereads the Wi-Fi preference and
 * gives the adapter the ids of fully downloaded videos.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peldavan.mediaplayer.VideoUtils;
import com.peldavan.mediaplayer.bean.CourseSequentialsBean;
import com.peldavan.mediaplayer.bean.TrackBean;
import com.peldavan.mobile.cloud.API.ContantUtils;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.bean.course.CourseChapterBean;
import com.peldavan.mobile.cloud.model.bean.course.CourseItemPlayBean;
import com.peldavan.mobile.cloud.model.bean.course.CourseListBean;
import com.peldavan.mobile.cloud.model.bean.course.CoursePlayDetailBean;
import com.peldavan.mobile.cloud.model.bean.download.DownloadBean;
import com.peldavan.mobile.cloud.model.bean.download.DownloadStatus;
import com.peldavan.mobile.cloud.model.bean.download.VideoHttpHandler;
import com.peldavan.mobile.cloud.model.bean.table.TableDownloadBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;
import com.peldavan.mobile.cloud.presenter.course.CourseDetailPresenter;
import com.peldavan.mobile.cloud.presenter.course.CourseItemPlayPresenter;
import com.peldavan.mobile.cloud.presenter.course.CourseListPresenter;
import com.peldavan.mobile.cloud.presenter.course.TrackPresenter;
import com.peldavan.mobile.cloud.util.NetUtils;
import com.peldavan.mobile.cloud.util.SystemUtils;
import com.peldavan.mobile.cloud.utils.ActivityUtils;
import com.peldavan.mobile.cloud.utils.ErrorCodeUtils;
import com.peldavan.mobile.cloud.utils.VideoListUtils;
import com.peldavan.mobile.cloud.view.adapter.download.DownSelectAdapter;
import com.peldavan.mobile.cloud.view.base.BaseActivity2;
import com.peldavan.mobile.cloud.view.listener.PermissionListener;
import com.peldavan.mobile.cloud.view.widget.dialog.CustomPopDialog;
import com.peldavan.mobile.cloud.view.widget.player.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import xtcore.utils.PreferenceUtils;

@SuppressWarnings("ALL")
public class DownSelectChapterActivity extends BaseActivity2 implements DownSelectAdapter.ExpListViewListener {

    private ExpandableListView mListView;
    private DownSelectAdapter mAdapter;
    private ImageView mBack;
    /**
     * mEditText is not an input field; it serves as the clickable "view downloads" action in the
     * action bar.
     */
    private TextView mTitle, mEditText,mCourseName;

    private CourseListPresenter mListPresenter;
    /**
     * Groups are chapters, their children are sections, and each section's items are videos. The
     * positions passed between the download methods index into this list, which is replaced only
     * on a successful course fetch.
     */
    private List<CourseChapterBean> mChaptersVideoList;
    private CourseItemPlayPresenter mItemPresenter;
    private TrackPresenter mTrackPresenter;
    private CourseDetailPresenter mPlayDetailPresenter;

    /**
     * Overwritten in initDate by the "course_id" extra, which may be null; getCourseData runs only
     * when it is non-empty.
     */
    private String courseID = "peldavan+";
    private String courseName = "";
    private String from;
    /**
     * Null until the course request succeeds; the download steps read the course's download flag,
     * server time and thumbnail from it.
     */
    private CourseListBean courseListBean;
    /**
     * Refreshed in onResume from the WIFI_ONLY preference, which defaults to true when unset.
     */
    private boolean onlyWifi = false;
    /**
     * Rebuilt on every onResume to hold only rows of videos whose segments are all COMPLETE.
     */
    private CopyOnWriteArrayList<TableDownloadBean> tableDownloadBeanList = new CopyOnWriteArrayList<>();
    /**
     * Entries are added only in getVerticalFromNet. Other lookups fall back to a fresh
     * DownloadBean without storing it, so an untapped video always reads as a new bean.
     */
    private HashMap<String, DownloadBean> mapDownload = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_down_select_chapter);
    }

    @Override
    public void initView() {
        super.initView();
        mBack = (ImageView) findViewById(R.id.iv_title_left);
        mTitle = (TextView) findViewById(R.id.tv_actionbar_title);
        mEditText =(TextView) findViewById(R.id.tv_actionbar_edit);
        mCourseName = (TextView) findViewById(R.id.tv_title);

        // Placeholder; initDate replaces this title once the intent extras are read.
        mTitle.setText("课程名称");
        mEditText.setVisibility(View.VISIBLE);
        mEditText.setText("查看下载");

        mListPresenter = new CourseListPresenter();
        mChaptersVideoList = new ArrayList<>();

        mListView = (ExpandableListView) findViewById(R.id.explistview_detail);
        // Starts empty; rows appear only after setDate is called from the course response.
        mAdapter = new DownSelectAdapter(DownSelectChapterActivity.this);
        mListView.setAdapter(mAdapter);

        mItemPresenter = new CourseItemPlayPresenter();
        mTrackPresenter = new TrackPresenter();
        mPlayDetailPresenter = new CourseDetailPresenter();

    }

    @Override
    public void initDate() {
        super.initDate();
        courseID = getIntent().getStringExtra("course_id");
        courseName = getIntent().getStringExtra("course_name");
        from = getIntent().getStringExtra("from");
        // Relies on initView having found mCourseName first; a missing extra leaves the text null.
        mCourseName.setText(courseName);
        mTitle.setText("选择章节");
        if (!TextUtils.isEmpty(courseID))
            getCourseData();

        // The storage permission request runs whether or not the course fetch was started.
        requestPermission();

    }

    private void getCourseData() {

        // When the no-network check returns true, no request is sent and the list stays empty.
        if (Utils.checkNoNetworkTips(this)) return;

        mListPresenter.startRequest(courseID, new DefaultPresenterInterface<CourseListBean>() {
            @Override
            public void onResponseSuccessful(int requestCode, CourseListBean entity) {

                if (entity != null) {
                    // A token failure goes to failedSkip and leaves the current list and
                    // courseListBean unchanged.
                    if (ErrorCodeUtils.isTokenFailed(entity.getCode())) {
                        ErrorCodeUtils.failedSkip(DownSelectChapterActivity.this, entity.getCode(), entity.getMessage());
                    } else {

                        courseListBean = entity;
                        List<CourseChapterBean> courseStructure = entity.getData().getStructure();
                        // Visibility is judged against the server time from the same response, not
                        // the device clock.
                        List<CourseChapterBean> newList = VideoListUtils.getVisibleVideo(courseStructure, entity.getData().getServer_time());
                        mChaptersVideoList = VideoListUtils.getVideoList(newList);
                        // A null result keeps whatever the adapter already showed; expansion only
                        // follows fresh data.
                        if (mChaptersVideoList != null) {
                            mAdapter.setDate(mChaptersVideoList);
                            expandList();
                        }
                    }
                }
            }

            @Override
            public void onResponseFailure(int requestCode, ErrorBean error) {
                if (ErrorCodeUtils.isTokenFailed(error.getCode())) {
                    ErrorCodeUtils.failedSkip(DownSelectChapterActivity.this, error.getCode(), error.getMessage());
                } else if ("40401".equals(error.getCode())) {
                    SystemUtils.Toast(DownSelectChapterActivity.this, "您还没有选课");
                } else {
                    SystemUtils.Toast(DownSelectChapterActivity.this, "服务器异常");
                }
            }

            @Override
            public void onComplete(String s) {

            }
        });

    }

    @Override
    public void initListener() {
        super.initListener();
        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the group click, so groups cannot collapse and stay as
                // expandList left them.
                return true;
            }
        });
        mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Child clicks are consumed here; real taps reach onChildClickListener through the
                // adapter's listener.
                return true;
            }
        });

        mAdapter.setExpListViewListener(this);

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty origin or "download_activity" leads to the download screen; any other
                // origin goes to the main screen.
                if (TextUtils.isEmpty(from) || TextUtils.equals(from, "download_activity")) {
                    ActivityUtils.startDownloadActivity(DownSelectChapterActivity.this);
                } else {
                    ActivityUtils.startMainActivity(DownSelectChapterActivity.this);
                }


            }
        });


    }

    /**
     * Expands every group by index and must run after setDate so the group count matches the
     * adapter.
     */
    public void expandList() {
        if (mChaptersVideoList != null && mChaptersVideoList.size() > 0)
            for (int i = 0; i < mChaptersVideoList.size(); i++) {
                mListView.expandGroup(i);
            }

    }

    @Override
    public void onChildClickListener(ExpandableListView parent, View v, int groupPosition, int childPosition, int videoPosition, long id) {
        if (Utils.checkNoNetworkTips(this)) {
            return;
        }
        // Blocks only when the whole course chain is present and its video_download flag is not
        // "true"; a missing course object lets the tap continue.
        if (courseListBean != null && courseListBean.getData() != null && courseListBean.getData().getCourse() != null && !"true".equals(courseListBean.getData().getCourse().getVideo_download())) {
            SystemUtils.Toast(this, getString(R.string.text_undownloadable));
            return;
        }

        // Expiry compares the course response's server time with the tapped section's end time.
        if (courseListBean.getData() != null && mChaptersVideoList != null && mChaptersVideoList.get(groupPosition) != null
                && mChaptersVideoList.get(groupPosition).getChildren() != null && mChaptersVideoList.get(groupPosition).getChildren().get(childPosition) != null
                && VideoListUtils.isOutOfTime(courseListBean.getData().getServer_time(), mChaptersVideoList.get(groupPosition).getChildren().get(childPosition).getEnd_time())) {
            SystemUtils.Toast(this, "课件已过期");
            return;
        }

        // Only a warning toast: the method does not return here, so the tap still proceeds.
        if (!onlyWifi && NetUtils.getAPNType(DownSelectChapterActivity.this) != 1)//非WIFI并非只在WIFI下下载
            SystemUtils.Toast(DownSelectChapterActivity.this, getResources().getString(R.string.text_wifi_toast));

        if (mChaptersVideoList != null && mChaptersVideoList.size() > 0 && mChaptersVideoList.get(groupPosition).getChildren() != null && mChaptersVideoList.get(groupPosition).getChildren().size() > 0
                && mChaptersVideoList.get(groupPosition).getChildren().get(childPosition).getItems() != null) {
            String key = mChaptersVideoList.get(groupPosition).getChildren().get(childPosition).getItems().get(videoPosition).getItem_id();
            // Looked up by item id; a video never tapped before gets a new bean whose status
            // drives the branch below.
            DownloadBean downloadBean = mapDownload.get(key);
            if (downloadBean == null) {
                downloadBean = new DownloadBean();
            }
            // A status of 0 passes the wifi-only check first; paused (2), queued or downloading (3)
            // go straight to the play detail request. Any other status ends the tap with no action.
            int downLoadStatus = downloadBean.getDownloadStatus().getDownloadStatus();
            if (downLoadStatus == 0) {//可以下载
                //下载集合，更改状态
                if (PreferenceUtils.getPrefBoolean(DownSelectChapterActivity.this, ContantUtils.WIFI_ONLY, true)
                        && NetUtils.getAPNType(DownSelectChapterActivity.this) != 1) {
                    //显示dialog
                    CustomPopDialog dialog = new CustomPopDialog(DownSelectChapterActivity.this, R.style.DefaultDialog, new CustomPopDialog.InfoCallback() {
                        @Override
                        public void show() {

                        }

                        @Override
                        public void onComplete() {
                            // Confirming opens settings; cancelling does nothing, so the download
                            // is simply not started.
                            ActivityUtils.startSettingActivity(DownSelectChapterActivity.this);
                        }

                        @Override
                        public void onCancel() { }
                    }, true);

                    dialog.setDialogTitle(getString(R.string.text_download_wifi_error));
                    dialog.setDialogConfirm(getString(R.string.text_setting));
                    dialog.setBtnCancelText(getString(R.string.text_cancel));
                    dialog.show();

                } else {
                    final int finalGroupPosition = groupPosition;
                    final int finalChildPosition = childPosition;
                    final int finalVideoPosition = videoPosition;

                    getVerticalDate(finalGroupPosition, finalChildPosition, finalVideoPosition);
                }
            } else if (downLoadStatus == 2 || downLoadStatus == 3) {
                getVerticalDate(groupPosition, childPosition, videoPosition);
            }
        }

    }


    /**
     * Repeats the structure check on the same positions before going to the network path.
     */
    private void getVerticalDate(int groupPosition, int childPosition, int videoPosition) {


        if (mChaptersVideoList != null && mChaptersVideoList.size() > 0 &&
                mChaptersVideoList.get(groupPosition)
                        .getChildren() != null && mChaptersVideoList.get(groupPosition)
                .getChildren().size() > 0 && mChaptersVideoList
                .get(groupPosition).getChildren().get(childPosition).getItems() != null) {

            getVerticalFromNet(groupPosition, childPosition, videoPosition);


        }

    }

    /**
     * 根据播放详情整理字幕并开始或暂停下载
     */
    private void getVerticalSuss(final int groupPosition, final int childPosition, final int videoPosition, final CoursePlayDetailBean coursePlayDetailBean, String item_id) {

        // Normally present, because getVerticalFromNet stored a bean under this id before the
        // request.
        DownloadBean downloadBean = mapDownload.get(item_id);
        if (downloadBean == null) {
            downloadBean = new DownloadBean();
        }

        final CourseSequentialsBean.ItemsBeanX itemsBeanX = mChaptersVideoList.get(groupPosition).getChildren().get(childPosition).getItems().get(videoPosition);
        // Clears the loading flag that getVerticalFromNet set, now that play details have arrived.
        downloadBean.setOnLoading(false);
        List<TrackBean> defaultSubtitle = new ArrayList<>();
        if (coursePlayDetailBean != null) {
            List<TrackBean> subtitlesTrackBean = coursePlayDetailBean.getSubtitles();

            if (defaultSubtitle != null) {
                defaultSubtitle.clear();
            }

            // getTrackList drops deleted tracks and returns a new list.
            defaultSubtitle = getTrackList(subtitlesTrackBean);
        }
        //若没有字幕时默认添加无字幕
        if (defaultSubtitle != null && defaultSubtitle.size() == 0) {
            TrackBean trackBean = new TrackBean();
            trackBean.setLanguage("无字幕");
            defaultSubtitle.add(trackBean);
        }
        String trackBeanList = "";
        try {
            // The TypeToken keeps the generic List<TrackBean> type for Gson; if serialization
            // throws, the subtitle string stays "".
            trackBeanList = new Gson().toJson(defaultSubtitle, new TypeToken<List<TrackBean>>() {}.getType());
        } catch (Exception e) {
        }
        // Fills the bean with the item, its positions, the whole chapter list, the subtitle JSON
        // and course metadata; the course thumbnail is read from courseListBean.
        downloadBean.convertData(itemsBeanX, mChaptersVideoList, trackBeanList, groupPosition, childPosition, videoPosition, courseName, courseListBean.getData().getCourse().getThumbnail(), courseID);
        // A tap toggles state: UNSTART and PAUSE start when space and the Wi-Fi rule allow,
        // INQUEUQ and DOWNLAODING pause, and COMPLETE does nothing.
        switch (downloadBean.getDownloadStatus()) {
            case UNSTART:
                if (Utils.checkAvailableSize(this) && Utils.checkOnlyWifi(this, onlyWifi)) { //判断是否可以下载
                    downloadBean.addDownload();
                }
                // Subtitle files are fetched on the UNSTART path even when the space or Wi-Fi
                // check blocked the video download.
                DownSelectChapterActivity.this.downloadTrace(coursePlayDetailBean, itemsBeanX);
                break;
            case INQUEUQ:
                downloadBean.pauseDownload();
                break;
            case PAUSE:
                if (Utils.checkAvailableSize(this) && Utils.checkOnlyWifi(this, onlyWifi)) { //判断是否可以下载
                    downloadBean.addDownload();
                }

                break;
            case COMPLETE:
                break;
            case DOWNLAODING:
                downloadBean.pauseDownload();
                break;
            default:
                break;
        }
    }

    /**
     * 将视频加入下载队列并请求播放详情
     */
    private void getVerticalFromNet(final int groupPosition, final int childPosition, final int videoPosition) {

        // The toast appears before the detail request and on every path here, including taps that
        // end up pausing a download.
        SystemUtils.Toast(this, "已将该视频加入下载队列");


        final CourseSequentialsBean.ItemsBeanX item = mChaptersVideoList.get(groupPosition).getChildren().get(childPosition).getItems().get(videoPosition);

        // Marking the item and refreshing the adapter updates its row right away, before the
        // network reply.
        item.setClickable(true);
        mAdapter.notifyDataSetChanged();

        String item_id = item.getItem_id();
        DownloadBean downloadBean = mapDownload.get(item_id);
        if (downloadBean == null) {
            downloadBean = new DownloadBean();
            // The only place a bean enters mapDownload, so later taps and getVerticalSuss see the
            // same instance.
            mapDownload.put(item_id, downloadBean);
        }
        // Stays true until getVerticalSuss clears it on a successful detail response.
        downloadBean.setOnLoading(true);

        getPlayDetail(groupPosition, childPosition, videoPosition, item);

    }

    /**
     * 请求CourseItem详情
     */
    private void getPlayDetail(final int groupPosition, final int childPosition, final int videoPosition, CourseSequentialsBean.ItemsBeanX item) {
        final String item_id = item.getItem_id();
        // The callback keeps the original positions; they index mChaptersVideoList as it is when
        // the reply arrives.
        mPlayDetailPresenter.startRequest(item_id, new DefaultPresenterInterface<CoursePlayDetailBean>() {
            @Override
            public void onResponseSuccessful(int requestCode, CoursePlayDetailBean entity) {
                if (entity != null) {
                    if (ErrorCodeUtils.isTokenFailed(entity.getCode())) {
                        ErrorCodeUtils.failedSkip(DownSelectChapterActivity.this, entity.getCode(), entity.getMessage());
                    } else {
                        //设置视频播放链接
                        CourseItemPlayBean.SourcesBean playSource = entity.getVideo_playurl();
                        String mobileUrl = "";
                        String HLS = "";
                        if (playSource != null) {
                            // Takes the first quality10 URL as the mobile source and the first
                            // quality20 URL as HLS; either is "" when its list is missing or
                            // empty.
                            mobileUrl = playSource.getQuality10() != null && playSource.getQuality10().size() > 0 ? playSource.getQuality10().get(0) : "";
                            HLS = playSource.getQuality20() != null && playSource.getQuality20().size() > 0 ? playSource.getQuality20().get(0) : "";
                        }
                        // Static setter on VideoHttpHandler, called just before the bean is
                        // converted and started or paused.
                        VideoHttpHandler.setPlayUrl(mobileUrl, HLS);

                        getVerticalSuss(groupPosition, childPosition, videoPosition, entity, item_id);
                    }
                }
            }

            @Override
            public void onResponseFailure(int requestCode, ErrorBean entity) {
                // A token failure goes to failedSkip; any other failure only shows a toast.
                if (ErrorCodeUtils.isTokenFailed(entity.getCode())) {
                    ErrorCodeUtils.failedSkip(DownSelectChapterActivity.this, entity.getCode(), entity.getMessage());
                } else {
                    SystemUtils.Toast(DownSelectChapterActivity.this, "获取课程信息失败");
                }
            }

            @Override
            public void onComplete(String s) {

            }
        });
    }

    /**
     * 下载字幕
     */
    private void downloadTrace(CoursePlayDetailBean coursePlayDetailBean, CourseSequentialsBean.ItemsBeanX itemsBeanX) {

        List<TrackBean> subtitles = new ArrayList<>();
        if (coursePlayDetailBean != null) {
            coursePlayDetailBean.getDefault_subtitle();
            List<TrackBean> subtitlesTrackBean = coursePlayDetailBean.getSubtitles();

            if (subtitles != null) {
                subtitles.clear();
            }

            subtitles = getTrackList(subtitlesTrackBean);
        }

        // Each remaining track with a URL that is non-empty and not the literal "null" is
        // downloaded under the item id plus language, e.g. item "a1" with "en" becomes "a1en".
        for (int i = 0; i < subtitles.size(); i++) {
            TrackBean trackBeans = subtitles.get(i);
            if (!TextUtils.isEmpty(trackBeans.getDownload_url()) && !trackBeans.getDownload_url().equals("null")) {
                VideoUtils.downloadTrace(itemsBeanX.getItem_id() + trackBeans.getLanguage(), trackBeans.getDownload_url());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reread on every resume, so a change made on the settings screen applies when the user
        // returns.
        onlyWifi = PreferenceUtils.getPrefBoolean(DownSelectChapterActivity.this, ContantUtils.WIFI_ONLY, true);
        TableDownloadBean downloadBean = new TableDownloadBean();
        // 只保留所有分段均已下载完成的视频
        Set<String> ccidSet = new HashSet<>();
        // Rows for this course, ordered by course, chapter number, then sequence number.
        List<TableDownloadBean> tempList = downloadBean.query(null, "course_id = ? ", new String[]{courseID}, null, null, "course_id,chapter_num,sequence_num");
        if (tableDownloadBeanList != null && tableDownloadBeanList.size() > 0) {
            tableDownloadBeanList.clear();
        }
        // Iteration runs over this copy, so rows can be removed from tempList without disturbing
        // the loop.
        ConcurrentLinkedQueue<TableDownloadBean> table = new ConcurrentLinkedQueue<>();
        table.addAll(tempList);
        // Any row not yet COMPLETE marks its whole video (ccId) as incomplete.
        for (TableDownloadBean t : table) {
            if (t.getDownloadStatus().getValue() != DownloadStatus.COMPLETE.getValue()) {
                ccidSet.add(t.ccId);
            }
        }
        // Removes every row of an incomplete video: with A1 complete, A2 downloading and B1
        // complete, both A rows go and only B1 stays.
        for (String s : ccidSet) {
            for (TableDownloadBean t : table) {
                if (s.equals(t.ccId)) {
                    tempList.remove(t);
                }
            }
        }
        tableDownloadBeanList.addAll(tempList);
        List<String> tempCcId = new ArrayList<>();
        tempCcId.clear();
        // A video with several complete rows contributes its ccId once per row.
        for (TableDownloadBean t : tableDownloadBeanList) {
            tempCcId.add(t.ccId);
        }
        mAdapter.setDownloadList(tempCcId);

    }

    /**
     * 筛选“is_delete”不为true的字幕
     */
    public List<TrackBean> getTrackList(List<TrackBean> subtitles) {
        List<TrackBean> track = new ArrayList<>();

        // The list was just created, so this clear never has anything to remove.
        if (track != null && track.size() > 0) {
            track.clear();
        }

        // Keeps the input order.
        for (int i = 0; i < subtitles.size(); i++) {

            if (!subtitles.get(i).isIs_delete()) {
                track.add(subtitles.get(i));
            }
        }
        return track;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 请求获取存储权限
     */
    private void requestPermission() {
        // Both external storage permissions are requested together.
        String[] permissions = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // The denial callback does nothing, so the activity stays usable whatever the user
        // chooses.
        requestPermissionsWithListener(permissions, new PermissionListener() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onGranted(List<String> grantedPermissionList) {
                SystemUtils.Toast(DownSelectChapterActivity.this, "存储权限获取失败");
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
            }
        });
    }

}

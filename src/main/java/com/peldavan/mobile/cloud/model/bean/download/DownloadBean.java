/*
 * Wraps one saved download row, a TableDownloadBean, and drives that row's video download through
 * the VideoDownloadManager singleton. addDownload, pauseDownload and deleteDownload update the
 * row's status, save it keyed on unique_id, then pass the cc id, path and quality to the manager
 * along with the shared callBack. As the transfer runs, the callback writes progress, completion,
 * pause or retry state back into the same row. getDownloadStatus reconciles the saved status with
 * whether the manager still holds a live task for that cc id.
 */
package com.peldavan.mobile.cloud.model.bean.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.TextUtils;

import com.peldavan.mediaplayer.bean.CourseSequentialsBean;
import com.peldavan.mediaplayer.utils.SDUtils;
import com.peldavan.mobile.cloud.API.ContantUtils;
import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.model.bean.course.CourseChapterBean;
import com.peldavan.mobile.cloud.model.bean.table.TableDownloadBean;
import com.peldavan.mobile.cloud.util.SystemUtils;

import java.io.File;
import java.io.Serializable;
import java.util.List;

import netutils.http.RequestCallBack;

import xtcore.utils.PreferenceUtils;

public class DownloadBean implements Serializable {
    private static final long serialVersionUID = 3096912341232961918L;

    /**
     * Selects where the title, chapter number, course id and chapter id getters read from: these
     * own fields when true, the wrapped row when false.
     */
    private boolean isChapterTitle = false;
    /**
     * Created fresh for each delayed retry in onFailure; a no-argument Handler binds to the looper
     * of the thread that delivers the failure.
     */
    private Handler handler;
    private String title;

    private int chapterNum = 0;
    /**
     * Set through setOnLoading; while true, a PAUSE or UNSTART result from getDownloadStatus is
     * reported as LOADING instead.
     */
    private boolean isLoading = false;

    private String strChapterId, strCourseId, strCourseName;

    /**
     * Written alongside the row's flag in setSelect, but isSelect reads the row, not this field.
     */
    private boolean selectStatus = false;

    private DownloadStatus downloadStatus;
    /**
     * The row every action and callback reads and writes; it is saved with insert keyed on its
     * unique_id column.
     */
    private TableDownloadBean tableDownloadBean;

    public boolean isChapterTitle() {
        return isChapterTitle;
    }

    public int getChapterNum() {
        return isChapterTitle ? chapterNum : getItem().chapterNum;
    }

    public void setTableDownloadBean(TableDownloadBean item) {
        this.tableDownloadBean = item;
    }

    public String getStrCourseId() {
        return isChapterTitle ? strCourseId : getItem().courseId;
    }

    public String getStrChapterId() {
        return isChapterTitle ? strChapterId : getItem().chapterId;
    }

    /**
     * Starts with an empty row so convertData has a row to compare against, and with the status
     * UNSTART.
     */
    public DownloadBean() {
        tableDownloadBean = new TableDownloadBean();
        downloadStatus = DownloadStatus.UNSTART;
    }

    public TableDownloadBean getTableDownloadList() {
        return tableDownloadBean;
    }

    /**
     * Returns the same object as getTableDownloadList; the getters above still read the row
     * through it.
     */
    @Deprecated
    public TableDownloadBean getItem() {
        return tableDownloadBean;
    }

    public String getChapterTitle() {
        return isChapterTitle ? title : getItem().chapterName;
    }

    public void setTitle(String title1) {
        this.title = title1;
    }

    /**
     * Does nothing when there is no row, because the selection lives on the row.
     */
    public void setSelect(boolean isSelect) {
        if (tableDownloadBean != null) {
            this.selectStatus = isSelect;
            tableDownloadBean.setSelectStatus(isSelect);
        }
    }

    public boolean isSelect() {
        return tableDownloadBean == null ? false : tableDownloadBean.isSelect();
    }

    /**
     * Replaces the row only when the sequential item's id differs from the current row's ccId, so
     * calling it again for the same video keeps the existing row and its download state.
     * chapterNum indexes chapterData and sequentialNum indexes that chapter's children, so both
     * must be in range. position is stored as the item number.
     */
    public void convertData(CourseSequentialsBean.ItemsBeanX sequentialItem,
                            List<CourseChapterBean> chapterData, String courseid,
                            int chapterNum, int sequentialNum, int position,
                            String courseName, String courseImage, String courseTeacher) {
        if (!tableDownloadBean.ccId.equals(sequentialItem.getItem_id())) {
            TableDownloadBean table = new TableDownloadBean();
            table.convertData(sequentialItem,
                    chapterData.get(chapterNum),
                    chapterData.get(chapterNum)
                            .getChildren().get(sequentialNum), courseid, courseName, courseImage, courseTeacher);
            table.chapterNum = chapterNum;
            table.sequenceNum = sequentialNum;
            table.itemNum = position;
            this.tableDownloadBean = table;
        }
    }

    /**
     * Recomputes the status on each call from the saved row status and whether the manager has a
     * live task for this cc id. A row saved as DOWNLAODING or INQUEUQ with no live task is
     * reported as PAUSE. Any saved value outside the listed cases counts as complete. For example,
     * a saved INQUEUQ with no task sets mInQueue false and mPause true, which gives PAUSE, and
     * gives LOADING if isLoading is set.
     */
    public DownloadStatus getDownloadStatus() {
        downloadStatus = DownloadStatus.UNSTART;
        boolean mInQueue = false, mPause = false, mDown = false, mComplete = false;
        boolean mIsInTask = VideoDownloadManager.getInstance().isInTask(
                tableDownloadBean.ccId);

        switch (tableDownloadBean.getDownloadStatus()) {
            case UNSTART:
                break;
            case DOWNLAODING:
                mDown = true;
                if (!mIsInTask) {
                    mInQueue = false;
                    mPause = true;
                    mDown = false;
                }
                break;
            case COMPLETE:
                mComplete = true;
                break;
            case PAUSE:
                mPause = true;
                break;
            case INQUEUQ:
                mInQueue = true;
                if (!mIsInTask) {
                    mInQueue = false;
                    mPause = true;
                }
                break;
            default:
                mComplete = true;
                break;
        }

        // The flags are tested in the order downloading, queued, paused, then unstart versus
        // complete, so the first flag that is set wins.
        if (mDown) {
            downloadStatus = DownloadStatus.DOWNLAODING;
        } else if (mInQueue) {
            downloadStatus = DownloadStatus.INQUEUQ;
        } else if (mPause) {
            downloadStatus = DownloadStatus.PAUSE;
        } else if (!mComplete) {
            downloadStatus = DownloadStatus.UNSTART;
        } else {
            downloadStatus = DownloadStatus.COMPLETE;
        }
        if (tableDownloadBean == null) {
            downloadStatus = DownloadStatus.UNSTART;
        }
        // The loading flag only overrides PAUSE and UNSTART; a live, queued or complete status is
        // returned unchanged.
        return isLoading
                && (downloadStatus == DownloadStatus.PAUSE || (downloadStatus == DownloadStatus.UNSTART)) ? DownloadStatus.LOADING
                : downloadStatus;
    }

    public void setOnLoading(boolean inrespond) {
        isLoading = inrespond;
    }

    /**
     * One callback object is passed to the manager on every add and retry of this item, so its
     * retry counter carries across retries.
     */
    RequestCallBack<File> callBack = new RequestCallBack<File>() {
        // Counts only GET_URL_ERROR failures; once it reaches 10, further failures pause the row
        // instead of retrying.
        private int retry = 0;

        // Takes the final size from the downloaded file, marks the row complete and saves it, then
        // has the manager drop this cc id's task.
        @Override
        public void onSuccess(File file) {
            tableDownloadBean.videoFileSize = file.length();
            tableDownloadBean.downloadStatus = DownloadStatus.COMPLETE
                    .getValue();
            tableDownloadBean.insert( true, "unique_id", tableDownloadBean.uniqueId);
            VideoDownloadManager.getInstance().deleteHandler(
                    tableDownloadBean.ccId, false, true);
        }

        @Override
        public void onFailure(Throwable arg0, int retCode, String msg) {
            // A 416 response is treated as a finished file. The target path is resolved when it is
            // empty or the literal mooc, the size is read from disk, and the row is marked
            // complete.
            if (retCode == 416) {
                try {
                    // 没有保存路径时生成目标路径
                    if (TextUtils.isEmpty(tableDownloadBean.path)) {
                        tableDownloadBean.path = VideoDownloadUtils.getTargetPath(SystemUtils.md5(tableDownloadBean.ccId), tableDownloadBean.path);
                    } else if ("mooc".equals(tableDownloadBean.path)) {
                        tableDownloadBean.path = VideoDownloadUtils.getTargetPath(SystemUtils.md5(tableDownloadBean.ccId), tableDownloadBean.path);
                    }
                    long size = SDUtils.getFileSize(new File(tableDownloadBean.path));
                    tableDownloadBean.videoFileSize = size;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This is set outside the try, so the row is marked complete even when reading the
                // size throws.
                tableDownloadBean.downloadStatus = DownloadStatus.COMPLETE.getValue();
            } else if (retCode == VideoDownloadUtils.DELETE_STOP) {
                if (tableDownloadBean != null) {
                    tableDownloadBean.delete();
                }
                return;
            } else if (retCode == VideoDownloadUtils.USER_STOP) {
                tableDownloadBean.downloadStatus = DownloadStatus.PAUSE.getValue();
            }
            // Each remaining case releases the manager's task before deciding whether to save or
            // retry.
            VideoDownloadManager.getInstance().deleteHandler(tableDownloadBean.ccId, false, true);

            // A 416 or a user stop is saved right away unless isDelete reports true; any other
            // code schedules a retry check.
            if (retCode == 416 || retCode == VideoDownloadUtils.DELETE_STOP || isDelete() || retCode == VideoDownloadUtils.USER_STOP) {
                if (!isDelete()) {
                    tableDownloadBean.insert( true, "unique_id", tableDownloadBean.uniqueId);
                }
            } else {
                // The network check runs 1.5 seconds later on a Handler bound to the calling
                // thread's looper.
                handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 是否仅在WiFi下下载
                        boolean flag = PreferenceUtils.getPrefBoolean(MyApp.mContext,
                                ContantUtils.WIFI_ONLY,
                                true);
                        ConnectivityManager cm = (ConnectivityManager) MyApp.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo mobNetInfo = cm
                                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                        NetworkInfo wifiNetInfo = cm
                                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                        NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
                        boolean canTryAgain = false;
                        // A retry is allowed on Wi-Fi, or on mobile data when the Wi-Fi-only
                        // preference, which defaults to true, is off. For example, with only
                        // mobile data and the preference left at its default, canTryAgain is false
                        // and the row is paused.
                        if (wifiNetInfo.isConnectedOrConnecting() || (!flag && mobNetInfo != null && mobNetInfo.isConnectedOrConnecting()))
                            canTryAgain = true;
                        else
                            canTryAgain = false;

                        // The retry passes this same callBack back to the manager. A no-space
                        // error, or 10 counted URL failures, pauses the row instead.
                        if (canTryAgain && retry < 10 && retCode != VideoDownloadUtils.NOSPACE_ERROR) {
                            if (retCode == VideoDownloadUtils.GET_URL_ERROR)
                                retry++;
                            VideoDownloadManager.getInstance().retryHandler(tableDownloadBean.ccId, tableDownloadBean.path, VideoDownloadUtils.getDownloadQuality(tableDownloadBean.quality), callBack);
                        } else {
                            tableDownloadBean.downloadStatus = DownloadStatus.PAUSE.getValue();
                        }
                        // The row is saved in both branches so the retried or paused state is
                        // kept.
                        if (!isDelete()) {
                            tableDownloadBean.insert( true, "unique_id", tableDownloadBean.uniqueId);
                        }
                    }
                }, 1500);
            }
        }

        // Marks the row as downloading and saves it when the transfer begins, unless isDelete
        // reports true.
        public void onStart() {
            super.onStart();
            tableDownloadBean.downloadStatus = DownloadStatus.DOWNLAODING
                    .getValue();
            if (!isDelete()) {
                tableDownloadBean.insert(true, "unique_id", tableDownloadBean.uniqueId
                );
            }
        }

        public void onLoading(long total, long current) {
            super.onLoading(total, current);
            // The multiplication is done in long before the int cast; for example, 30 of 120 bytes
            // gives 25.
            int progressInt = (int) (100 * current / total);
            // The row is saved only when the whole percent changes, not on every progress
            // callback.
            if (!isDelete() && tableDownloadBean.percent != progressInt) {
                tableDownloadBean.percent = progressInt;
                tableDownloadBean.insert( true, "unique_id", tableDownloadBean.uniqueId);
            }
        }
    };

    /**
     * Does nothing if the manager already has a task for this cc id, so repeated calls don't queue
     * duplicates. Otherwise the row is marked queued, and it gets a target path derived from the
     * md5 of its cc id when its path is empty or the literal mooc. It is then timestamped and
     * saved before the task is handed to the manager.
     */
    public void addDownload() {
        if (!VideoDownloadManager.getInstance().isInTask(tableDownloadBean.ccId)) {
            tableDownloadBean.downloadStatus = DownloadStatus.INQUEUQ
                    .getValue();
            // 没有保存路径时生成目标路径
            if (TextUtils.isEmpty(tableDownloadBean.path)) {
                tableDownloadBean.path = VideoDownloadUtils.getTargetPath(SystemUtils.md5(tableDownloadBean.ccId), tableDownloadBean.path);
            } else if ("mooc".equals(tableDownloadBean.path)) {
                tableDownloadBean.path = VideoDownloadUtils.getTargetPath(SystemUtils.md5(tableDownloadBean.ccId), tableDownloadBean.path);
            }
            tableDownloadBean.insertTime = System.currentTimeMillis();
            tableDownloadBean.insert(true, "unique_id", tableDownloadBean.uniqueId);
            VideoDownloadManager.getInstance().addHandler(tableDownloadBean.ccId,
                    tableDownloadBean.path, VideoDownloadUtils.getDownloadQuality(tableDownloadBean.quality), callBack);
        }
    }

    /**
     * Only acts on a live task; the row is saved as PAUSE before the manager pauses it.
     */
    public void pauseDownload() {
        if (VideoDownloadManager.getInstance().isInTask(tableDownloadBean.ccId)) {
            tableDownloadBean.downloadStatus = DownloadStatus.PAUSE.getValue();
            tableDownloadBean.insert(true, "unique_id", tableDownloadBean.uniqueId);
            VideoDownloadManager.getInstance().pauseHandler(tableDownloadBean.ccId);
        }
    }

    /**
     * Stops any live task and deletes this row. The file at its path is removed only when no other
     * row still has the same cc id, because paths generated here depend only on the cc id.
     */
    public void deleteDownload() {
        if (VideoDownloadManager.getInstance().isInTask(tableDownloadBean.ccId)) {
            VideoDownloadManager.getInstance().deleteHandler(
                    tableDownloadBean.ccId, true, false);
        }
        tableDownloadBean.delete();
        List<TableDownloadBean> itemList = tableDownloadBean
                .query(null, "cc_id= ?", new String[]{tableDownloadBean.ccId},
                        null, null, null);
        if (itemList.size() == 0) {
            SDUtils.deleteFile(tableDownloadBean.path);
        }
    }

    /**
     * True only when the row's isWatch value is exactly 1.
     */
    public boolean isWatch() {
        return tableDownloadBean.isWatch == 1;
    }
}

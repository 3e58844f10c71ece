package com.peldavan.mobile.cloud.model.bean.download;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import netutils.http.RequestCallBack;

/**
 * 视频下载任务管理。
 * Holds one download task per video (by ccId) on a VideoThreadPoolHttp, where a few run at a time
 * and the rest wait in order. Each task resumes what is already on disk. While there are tasks the
 * ongoing DownloadNotification shows how many; a tap on it opens the downloads.
 * <p>
 * A task leaves the manager when it is paused or deleted here, or when its owner calls
 * deleteHandler from its callback after it ended.
 */
public class VideoDownloadManager {

    private static VideoDownloadManager instance;

    private final VideoThreadPoolHttp http = new VideoThreadPoolHttp();
    private final Map<String, VideoHttpHandler<File>> tasks = new ConcurrentHashMap<>();
    private final DownloadNotification notification = new DownloadNotification();
    /** The URL pair each video was last queued with, for its retries. */
    private final Map<String, String[]> playUrls = new ConcurrentHashMap<>();

    private VideoDownloadManager() {
    }

    public static synchronized VideoDownloadManager getInstance() {
        if (instance == null) {
            instance = new VideoDownloadManager();
        }
        return instance;
    }

    public boolean isInTask(String ccId) {
        return ccId != null && tasks.containsKey(ccId);
    }

    /**
     * Queues the download of video ccId into path at quality (10 or 20), resuming a partial file.
     * The URL is the one last set by VideoHttpHandler.setPlayUrl. Nothing happens when the video
     * already has a task.
     */
    public synchronized void addHandler(String ccId, String path, int quality, RequestCallBack<File> callBack) {
        if (isInTask(ccId)) {
            return;
        }
        playUrls.put(ccId, VideoHttpHandler.getPlayUrl());
        VideoHttpHandler<File> handler = http.download(ccId, path, quality, true, callBack);
        tasks.put(ccId, handler);
        updateNotification();
    }

    /**
     * Queues a failed download again, from the URL pair it was queued with (the pair set last may
     * be another video's).
     */
    public synchronized void retryHandler(String ccId, String path, int quality, RequestCallBack<File> callBack) {
        String[] last = VideoHttpHandler.getPlayUrl();
        String[] own = playUrls.get(ccId);
        if (own != null) {
            VideoHttpHandler.setPlayUrl(own[0], own[1]);
        }
        addHandler(ccId, path, quality, callBack);
        VideoHttpHandler.setPlayUrl(last[0], last[1]);
    }

    /**
     * Stops the video's download where it is; the part on disk stays for a resume. A running task
     * reports USER_STOP to its callback.
     */
    public synchronized void pauseHandler(String ccId) {
        VideoHttpHandler<File> handler = tasks.remove(ccId);
        if (handler != null) {
            handler.stop(true, false, true);
        }
        updateNotification();
    }

    /**
     * Removes the video's task and stops it if it still runs, marked as deleted (its file goes,
     * DELETE_STOP) or as stopped by the user.
     */
    public synchronized void deleteHandler(String ccId, boolean isDelete, boolean isUserStop) {
        VideoHttpHandler<File> handler = tasks.remove(ccId);
        if (handler != null) {
            handler.delete(isDelete, isUserStop);
        }
        updateNotification();
    }

    private void updateNotification() {
        int count = tasks.size();
        if (count > 0) {
            notification.updateNotification(DownloadNotification.title,
                    String.format(DownloadNotification.content, count));
        } else {
            notification.cancleNotification();
        }
    }
}

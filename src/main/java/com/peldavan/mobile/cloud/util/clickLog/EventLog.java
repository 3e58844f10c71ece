/*
 * Sends video-player heartbeat events to the server through HeartBeatPresenter, and stores them in
 * a local database through HeartBeatManager when there is no network or a live upload fails.
 * heartBeat is the entry point for live events: it fixes the user id, then either uploads the
 * event or saves it. postHeartbeatLocal later reads every cached row on a background thread and
 * uploads each one again. A cached row is deleted only when the server answers with the success
 * code. A cached row that fails again is left in place for the next flush.
 */
package com.peldavan.mobile.cloud.util.clickLog;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.ContantUtils;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.dao.DaoManager;
import com.peldavan.mobile.cloud.dao.DaoSession;
import com.peldavan.mobile.cloud.dao.HeartBeatManager;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.base.HttpResult;
import com.peldavan.mobile.cloud.model.bean.clickLog.EventLogBean;
import com.peldavan.mobile.cloud.model.bean.clickLog.HeartBeatBean;
import com.peldavan.mobile.cloud.model.bean.login.RefreshTokenBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.clickLog.HeartBeatPresenter;
import com.peldavan.mobile.cloud.util.AccountManager;
import com.peldavan.mobile.cloud.util.SystemUtils;
import com.peldavan.mobile.cloud.util.app.LogUtil;
import com.peldavan.mobile.cloud.util.app.SPUserUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventLog {
    private final String TAG = "EventLog";
    private Context mContext;
    private HeartBeatPresenter mPresenter;
    private DaoSession mDaoSession;
    private SQLiteDatabase db;
    /**
     * Each flush replaces this list with a new query result, so it only holds the rows of the most
     * recent flush.
     */
    private List<HeartBeatBean> mData = new ArrayList<>();//本地缓存心跳数据
    /**
     * Guards the whole flush loop, so two overlapping postHeartbeatLocal calls upload their rows
     * one after the other.
     */
    private final Object mDataLock = new Object();

    public EventLog(Context cxt) {
        // Keeping the application context instead of the caller's context means this object does
        // not keep an Activity alive.
        mContext = cxt.getApplicationContext();          // 只获得 ApplicationContext
        DaoManager.getInstance(mContext);
        db = DaoManager.getWritableDatabase(mContext);   //获得可写数据库
        DaoManager.getInstance(mContext);
        mDaoSession = DaoManager.getDaoSession(mContext);
    }

    /**
     * 关闭数据库
     */
    public void closeDB() {
        // Nulling db makes a second call do nothing. The DAO session cache is cleared at the same
        // point the database is closed.
        if (null != db) {
            db.close();
            db = null;
            mDaoSession.clear();
        }
    }

    /**
     * Wraps the loose string arguments in a HeartBeatBean and hands it to the bean overload. The
     * uid argument is overwritten there by the current account's id.
     */
    public void heartBeat(String id, String uid, String beatLength, String eventType, String videoPosition, String seekStart, String seekEnd, String speed, String courseId, String videoId, String videoLength) {
        HeartBeatBean heartBeatBean = new HeartBeatBean(id, uid, beatLength, eventType, videoPosition, seekStart, seekEnd, speed, speed, courseId, videoId, videoLength);

        heartBeat(heartBeatBean);
    }

    /**
     * 上传心跳数据
     */
    public void heartBeat(HeartBeatBean heartBeatBean) {
        // A null bean is logged and dropped, and nothing is stored.
        if (null == heartBeatBean) {
            LogUtil.e(TAG, "HeartBeatBean不能为null");
            return;
        }
        //使用当前用户id
        heartBeatBean.setUid(AccountManager.getUid());
        //异常id处理
        if (TextUtils.isEmpty(heartBeatBean.getUid()) || "0".equals(heartBeatBean.getUid())) {
            // This is the fallback when the account has no id or reports "0". The numeric user_id
            // from the saved user info is turned into a string by appending "".
            LogUtil.e(TAG, "获取用户id参数异常 id:" + heartBeatBean.getUid() + " 尝试重新获取...");
            heartBeatBean.setUid(new SPUserUtils(mContext).getUserInfo().getUser_id() + "");
        }
        // Chooses between uploading now and caching for later. Note that even on the upload path,
        // a failed request is cached by saveRealTimeLog.
        if (SystemUtils.checkAllNet(mContext)) {
            //有网络，提交心跳数据，wifi/4g/3g
            postHeartbeat(heartBeatBean, false);
        } else {
            //无网络,保存心跳数据，并记录到数据库
            saveHeartBeatData(heartBeatBean);
        }

    }

    /**
     * 保存心跳数据，并记录到数据库
     */
    private void saveHeartBeatData(HeartBeatBean heartBeatBean) {
        try {
            //保存心跳数据，并记录到数据库
            long insertID = HeartBeatManager.getInstance().insertData(heartBeatBean);
            // A negative row id from insertData is treated as a failed insert; it is logged but
            // not retried.
            if (insertID < 0) {
                LogUtil.i(TAG, "----打点数据插入失败----insertID:" + insertID);
            } else {
                LogUtil.i(TAG, "无网络或上传失败时打点数据写入数据库成功：" + heartBeatBean.toString());
            }
        } catch (Exception e) {
            // Exceptions are swallowed here so that a storage error never reaches the player code
            // that reported the event.
            LogUtil.e(TAG, "无网络或上传失败时打点数据写入数据库失败：" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Holds only the thread started by the latest postHeartbeatLocal call; earlier threads keep
     * running on their own.
     */
    Thread heartbeatThread;

    public void postHeartbeatLocal() {
        LogUtil.i(TAG, "----postHeartbeatLocal()----");

        // Each call starts a new thread, so database reads and upload calls stay off the caller's
        // thread.
        heartbeatThread = new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (mDataLock) {
                    //查询所有本地数据
                    mData = HeartBeatManager.getInstance().queryAll();
                    for (int i = 0; i < mData.size(); i++) {
                        //提交心跳数据
                        postHeartbeat(mData.get(i), true);
                        // The pause happens only once, after the item at index 20 is posted. For
                        // example, with 50 rows, 21 are posted, the loop waits one second, and the
                        // other 29 follow without any delay.
                        if (20 == i) {
                            try {
                                Thread.currentThread();
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
        heartbeatThread.start();
    }

    private void postHeartbeat(final HeartBeatBean heartBeatBean, final boolean isLocal) {
        //参数验证
        if (null == heartBeatBean
                || TextUtils.isEmpty(heartBeatBean.getEventOrderID())
                || TextUtils.isEmpty(heartBeatBean.getPageID())
                || TextUtils.isEmpty(heartBeatBean.getVideoId())
                || TextUtils.isEmpty(heartBeatBean.getCourseId())
                || TextUtils.isEmpty(heartBeatBean.getEventType())
                || TextUtils.isEmpty(heartBeatBean.getVideoLength())) {
            LogUtil.e(TAG, "上传参数异常");
            return;
        }
        // The numeric limits reject, for example, videoLength "0" or seekStart "-1". Such events
        // are dropped without being stored. A NumberFormatException only prints a trace, and the
        // upload then goes ahead.
        try {
            if (Double.parseDouble(heartBeatBean.getVideoLength()) <= 0) {
                LogUtil.e(TAG, "上传参数异常:视频长度不能为0");
                return;
            }

            if (Double.parseDouble(heartBeatBean.getSeekStart()) < 0) {
                LogUtil.e(TAG, "上传参数异常:视频起始进度不能<0");
                return;
            }

            if (Double.parseDouble(heartBeatBean.getSeekEnd()) < 0) {
                LogUtil.e(TAG, "上传参数异常:视频结束进度不能<0");
                return;
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // When no user is logged in, the event is neither uploaded nor saved, even on the live
        // path.
        if (!AccountManager.isLogin()) {
            LogUtil.e(TAG, "用户尚未登录，无法获取心跳地址");
            return;
        }

        //异常id处理
        if (TextUtils.isEmpty(heartBeatBean.getUid()) || "0".equals(heartBeatBean.getUid())) {
            // Second attempt at a user id. If it is still empty or "0", the event is dropped
            // without being stored.
            LogUtil.e(TAG, "上传参数异常,无法获取用户id:" + heartBeatBean.getUid() + " 尝试获取当前登录用户的ID:" + AccountManager.getUid());
            heartBeatBean.setUid(AccountManager.getUid());

            if (TextUtils.isEmpty(heartBeatBean.getUid()) || "0".equals(heartBeatBean.getUid())) {
                LogUtil.e(TAG, "重新获取当前登录用户ID异常 id:" + heartBeatBean.getUid());
                return;
            }
        }
        // The presenter is created lazily on first upload and then reused for every later request
        // from this instance.
        if (mPresenter == null) {
            mPresenter = new HeartBeatPresenter();
        }

        if (isLocal && null != heartBeatBean) {
            LogUtil.i(TAG, "isLocal:" + isLocal + "--heartBeatBean:" + heartBeatBean.toString());
        }
        // The order of the arguments must match the startRequest parameter list. The callback
        // captures isLocal so it knows whether the bean already has a database row.
        mPresenter.startRequest(
                heartBeatBean.getId(), heartBeatBean.getUid(), heartBeatBean.getBeatLength(), heartBeatBean.getEventType(), heartBeatBean.getVideoPosition(), heartBeatBean.getSeekStart(), heartBeatBean.getSeekEnd(), heartBeatBean.getSpeed(),
                heartBeatBean.getCourseId(), heartBeatBean.getVideoId(), heartBeatBean.getVideoLength(), heartBeatBean.getPageID(), heartBeatBean.getEventOrderID(), new DefaultCallback<EventLogBean>() {
                    @Override
                    public void onResponseSuccessful(int returnCode, EventLogBean data) {
                        LogUtil.i(TAG, "----onResponseSuccessful----" + data);
                        // Success together with isLocal deletes the cached row. On success for a
                        // live event there is no row, so nothing is deleted.
                        if (null != data && data.getReturn_code() == ContantUtils.STATUS_CODE_SUCC && isLocal) {
                            //上传成功删除本地缓存
                            LogUtil.i(TAG, "----上传本地数据成功，删除本地数据:" + heartBeatBean.toString());
                            HeartBeatManager.getInstance().deleteData(heartBeatBean);
                        } else {
                            // A 401 code and any other non-success code are handled the same way:
                            // a live event is cached, and a cached event keeps its row.
                            if (null != data && data.getReturn_code() == ContantUtils.STATUS_CODE_SUCC) {
                                LogUtil.i(TAG, "--上传心跳数据成功--");
                            } else if (null != data && data.getReturn_code() == 401) {
                                LogUtil.e(TAG, "Token已经失效，本地保存心跳数据");
                                saveRealTimeLog(isLocal, heartBeatBean);
                            } else {
                                LogUtil.e(TAG, "心跳接口出现异常，继续观看可能无成绩，请联系管理员");
                                saveRealTimeLog(isLocal, heartBeatBean);
                            }
                        }
                    }

                    @Override
                    public void onResponseFailure(int returnCode, ErrorBean error) {
                        LogUtil.e(TAG, "----onResponseFailure----");
                        // Transport failures follow the same path as non-success codes.
                        saveRealTimeLog(isLocal, heartBeatBean);
                    }

                    @Override
                    public void onComplete(String message) {
                        LogUtil.i(TAG, "----onComplete----" + message);
                    }
                });
    }

    /**
     * 点击播放、快进等事件实时上传出现异常后，保存至本地
     */
    private void saveRealTimeLog(boolean isLocal, HeartBeatBean heartBeatBean) {

        // Only live events are written. A cached event already has its row, so inserting it again
        // would duplicate it.
        if (!isLocal) {
            //出现异常，提交失败, 存数据库
            LogUtil.e(TAG, "----实时数据上传失败，写入数据库记录:" + heartBeatBean.toString());
            //保存心跳数据，并记录到数据库
            saveHeartBeatData(heartBeatBean);
        }
    }

    /**
     * 重新获取AccessToken Refresh Token
     */
    private void toRefreshToken(HeartBeatBean heartBeatBean) {
        // When a new token is obtained, the bean is uploaded again as a cached item, so a second
        // failure will not insert it again.
        try {
            RefreshTokenBean refreshTokenBean = getNewToken();
            if (null != refreshTokenBean) {
                LogUtil.i(TAG, "----Expires_in：----" + refreshTokenBean.getExpires_in());
                AccountManager.setAccessToken(refreshTokenBean);
                postHeartbeat(heartBeatBean, true);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求新的AccessToken Refresh Token
     */
    public RefreshTokenBean getNewToken() throws IOException {
        RefreshTokenBean refreshTokenBean = null;
        // The request uses Retrofit's execute(), which is synchronous and blocks the calling
        // thread until the response arrives.
        ApiService api = NetWorkUtils.getServiceJSON(true);
        Map params = new HashMap<>();
        params.put("refresh_token", AccountManager.getRefreshToken());

        HttpResult<RefreshTokenBean> result = (HttpResult) api.refreshToken(params).execute().body();
        // 保存AccessToken Refresh Token到本地
        if (result != null) {
            // The token store is updated as soon as any response body arrives. The method returns
            // null when either the body or its data is missing.
            AccountManager.setAccessToken(result.getData());
        }
        if (result == null || result.getData() == null) {
            refreshTokenBean = null;
        } else {
            refreshTokenBean = result.getData();
        }
        return refreshTokenBean;
    }
}

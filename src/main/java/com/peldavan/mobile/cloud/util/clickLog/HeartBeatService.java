/*
 * An Android Service that flushes cached heartbeat rows to the server. Each start command queues
 * one pass on a single-thread executor. The pass loads every row through HeartBeatManager, posts
 * each one with HeartBeatPresenter, and then stops the service. A row is deleted only when the
 * response carries the success code; any other outcome leaves it stored for a later start.
 */
package com.peldavan.mobile.cloud.util.clickLog;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.peldavan.mobile.cloud.API.ContantUtils;
import com.peldavan.mobile.cloud.dao.HeartBeatManager;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.bean.clickLog.EventLogBean;
import com.peldavan.mobile.cloud.model.bean.clickLog.HeartBeatBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.clickLog.HeartBeatPresenter;
import com.peldavan.mobile.cloud.util.AccountManager;
import com.peldavan.mobile.cloud.util.app.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 描述：心跳打点服务：提交本地数据库中缓存的心跳数据
 */
public class HeartBeatService extends Service {
    private final String TAG = "HeartBeatService";
    private HeartBeatPresenter mPresenter;
    /**
     * This executor is replaced whenever it has been shut down. As a result, every start command
     * runs on an executor that accepts new work.
     */
    private ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
    private List<HeartBeatBean> mData = new ArrayList<>();          //本地缓存心跳数据

    public HeartBeatService() {
    }

    /**
     * 仅在首次创建时会调用此方法
     */
    @Override
    public void onCreate() {
        LogUtil.i(TAG, "----onCreate()----");
    }


    /**
     * 每次startService方法被调用时都会执行此方法
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.i(TAG, "----onStartCommand()----");

        // The previous start shut this executor down, so a second start must create a new executor
        // before it can queue the pass.
        if (singleThreadExecutor.isShutdown()) {
            singleThreadExecutor = Executors.newSingleThreadExecutor();
        }
        singleThreadExecutor.execute(mRunnable);
        // shutdown() still runs the task that was just queued. It only refuses later tasks, which
        // is why the isShutdown check above is needed.
        singleThreadExecutor.shutdown();
        // If the process is killed before stopSelf is called, the system restarts the service and
        // delivers the last intent again, which triggers another pass.
        return START_REDELIVER_INTENT;
    }

    /**
     * 服务销毁时的销毁方法
     */
    @Override
    public void onDestroy() {
        LogUtil.i(TAG, "---- onDestroy()----");
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.i(TAG, "----onBind(Intent intent)----");
        return null;
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtil.i(TAG, "---- singleThreadExecutor.execute run()----");
            // Separate start commands can run on different executors. Locking on the service makes
            // their passes run one at a time instead of overlapping.
            synchronized (HeartBeatService.this) {
                //查询所有本地数据
                mData = HeartBeatManager.getInstance().queryAll();
                for (int i = 0; i < mData.size(); i++) {
                    //提交心跳数据
                    postHeartbeat(mData.get(i));
                    // This pauses only once, for one second, after the item at index 20. The rest
                    // of the rows are posted with no further delay.
                    if (20 == i) {
                        try {
                            Thread.currentThread();
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The service stops itself once every row has been handed to the presenter, even
                // when the table was empty.
                HeartBeatService.this.stopSelf();
            }
        }
    };


    private void postHeartbeat(final HeartBeatBean heartBeatBean) {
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
        try {
            // A row that fails these checks is skipped but stays in the database, so every later
            // pass will skip it again. A value that cannot be parsed as a number does not skip the
            // row: it only prints a trace and the upload continues.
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
        // When no user is logged in, the whole pass skips every row and leaves all of them stored.
        if (!AccountManager.isLogin()) {
            LogUtil.e(TAG, "用户尚未登录，无法获取心跳地址");
            return;
        }

        //异常id处理
        if (TextUtils.isEmpty(heartBeatBean.getUid()) || "0".equals(heartBeatBean.getUid())) {
            LogUtil.e(TAG, "上传参数异常,无法获取用户id:" + heartBeatBean.getUid() + " 尝试获取当前登录用户的ID:" + AccountManager.getUid());
            heartBeatBean.setUid(AccountManager.getUid());

            if (TextUtils.isEmpty(heartBeatBean.getUid()) || "0".equals(heartBeatBean.getUid())) {
                LogUtil.e(TAG, "重新获取当前登录用户ID异常 id:" + heartBeatBean.getUid());
                return;
            }
        }
        if (mPresenter == null) {
            mPresenter = new HeartBeatPresenter();
        }
        if (null != heartBeatBean) {
            LogUtil.i(TAG, "--heartBeatBean:" + heartBeatBean.toString());
        }
        mPresenter.startRequest(
                heartBeatBean.getId(), heartBeatBean.getUid(), heartBeatBean.getBeatLength(), heartBeatBean.getEventType(), heartBeatBean.getVideoPosition(), heartBeatBean.getSeekStart(), heartBeatBean.getSeekEnd(), heartBeatBean.getSpeed(),
                heartBeatBean.getCourseId(), heartBeatBean.getVideoId(), heartBeatBean.getVideoLength(), heartBeatBean.getPageID(), heartBeatBean.getEventOrderID(), new DefaultCallback<EventLogBean>() {
                    @Override
                    public void onResponseSuccessful(int returnCode, EventLogBean data) {
                        LogUtil.i(TAG, "----onResponseSuccessful----" + data);
                        // Deletion is the only change this callback makes to the database. A
                        // non-success code or a transport failure leaves the row to be retried on
                        // the next start.
                        if (null != data && data.getReturn_code() == ContantUtils.STATUS_CODE_SUCC) {
                            //上传成功删除本地缓存
                            LogUtil.i(TAG, "----上传本地数据成功，删除本地数据:" + heartBeatBean.toString());
                            HeartBeatManager.getInstance().deleteData(heartBeatBean);
                        } else {
                            LogUtil.e(TAG, "----上传本地数据失败，不做任何操作" + heartBeatBean.toString());
                        }
                    }

                    @Override
                    public void onResponseFailure(int returnCode, ErrorBean error) {
                        LogUtil.e(TAG, "----onResponseFailure----");
                    }

                    @Override
                    public void onComplete(String message) {
                        LogUtil.i(TAG, "----onComplete----" + message);
                    }
                });
    }
}

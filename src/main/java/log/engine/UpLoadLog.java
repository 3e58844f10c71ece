/*
 * Implements the log upload operations: zipping the log directory and posting the archive, posting
 * device information, and fetching the upload strategy. The zip path runs from a network check
 * through a worker thread that zips, checks the size and posts. Shared state lives in preferences:
 * logDirPath names the folder to archive, devices_json holds the last posted device snapshot, and
 * uploadStrategyJson caches the last strategy reply for offline use. Results reach the caller
 * through UploadCallBackInterf.
 */
package log.engine;

import android.content.Context;
import android.text.TextUtils;

import config.bean.ConfigBean;

import java.io.File;

import log.engine.interf.UploadCallBackInterf;
import log.engine.interf.UploadLogInterf;

import netutils.engine.NetReqCallBack;
import netutils.http.HttpNetUtils;
import netutils.httpclient.core.ParameterList;

import org.json.JSONException;

import xtcore.utils.FileMgr;
import xtcore.utils.LogUtils;
import xtcore.utils.PreferenceUtils;
import xtcore.utils.SubstringUtils;
import xtcore.utils.SystemUtils;
import xtcore.utils.ZipUtils;

public class UpLoadLog implements UploadLogInterf {

    // 压缩日志文件
    private static File zipLogFile() {
        // Returns logdata/logdata.zip only when logDirPath is set, FileMgr lists at least one log
        // file there and ZipUtils reports success; otherwise it returns null, and after an
        // exception the partial archive is deleted.
        File zipLogFile = null;
        Context context = ConfigBean.getInstance().getContext();
        File logFile = FileMgr.newFile("logdata", "logdata.zip");
        String logDirPath = PreferenceUtils.getPrefString(context, "logDirPath", "");
        if (!TextUtils.isEmpty(logDirPath)) {
            try {
                if (FileMgr.logFileNameList(logDirPath).size() != 0) {
                    boolean status = ZipUtils.zipFile(logDirPath, logFile);
                    if (status) {
                        zipLogFile = logFile;
                    }
                }
            } catch (Exception e) {
                try {
                    FileMgr.deleteFile(logFile);
                } catch (Exception e2) {
                    LogUtils.e(e2.getMessage());
                } finally {
                    FileMgr.deleteFile(logFile);
                }
            }
        }
        return zipLogFile;
    }

    /*** 检测上传日志策略 ***/
    private void checkUploadStrategy(CheckUploadStrategyInterf checkUploadStrategyInterf) {
        // When the strategy asks for Wi-Fi only, a mobile connection is not enough; otherwise any
        // network will do. If the condition fails, upload() is not run and no callback is
        // reported.
        Context context = ConfigBean.getInstance().getContext();
        boolean isUploadWifi = UploadLogStrategyBean.getInstance().isWifiUpload();
        if (isUploadWifi) {
            boolean isWifi = SystemUtils.checkWiFi(context);
            if (isWifi) {
                checkUploadStrategyInterf.upload();
            }
        } else {
            boolean isNet = SystemUtils.checkAllNet(context);
            if (isNet) {
                checkUploadStrategyInterf.upload();
            }
        }
    }


    /*** 压缩日志文件（日志目录下所有日志文件) ***/
    @Override
    public void uploadZipLogFile(final String zipUrl, final UploadCallBackInterf callBack) {
        // The network check runs on the caller's thread; only the zipping and posting move to a
        // worker thread in startZipUpload.
        checkUploadStrategy(new CheckUploadStrategyInterf() {
            @Override
            public void upload() {
                startZipUpload(zipUrl, callBack);
            }
        });
    }


    /***  上传设备信息 */
    @Override
    public void uploadUUID(final String url, final UploadCallBackInterf callBack) {
        // Without any network the method returns at once and the callback is never called.
        final Context context = ConfigBean.getInstance().getContext();
        boolean isNet = SystemUtils.checkAllNet(context);
        if (isNet) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String oldJsonStr = PreferenceUtils.getPrefString(context, "devices_json", "");
                        final String deviceJson = DeviceInfo2Json.getDeviceJson(false);
                        // The snapshot stored after the last successful post is compared with a
                        // fresh one; an identical snapshot counts as success without a request, so
                        // device info is sent again only when it changes.
                        if (!TextUtils.isEmpty(oldJsonStr) && oldJsonStr.contentEquals(deviceJson)) {
                            if (callBack != null) {
                                callBack.succ();
                            }
                        } else {
                            ParameterList parameterLists = HttpNetUtils.getHttpClient().newParams();
                            ParameterList.HeaderParameter parameter = new ParameterList.HeaderParameter("uuid", ConfigBean.getInstance().getStrUUID());
                            ParameterList.HeaderParameter parameter2 = new ParameterList.HeaderParameter("uid", ConfigBean.getInstance().getStrUID());
                            // The posted data uses getDeviceJson(true), while the comparison and
                            // the stored copy use the false variant computed above.
                            ParameterList.StringParameter string = new ParameterList.StringParameter("data", DeviceInfo2Json.getDeviceJson(true));
                            parameterLists.add(parameter);
                            parameterLists.add(parameter2);
                            parameterLists.add(string);
                            HttpNetUtils.getHttpClient().post(url, parameterLists, new NetReqCallBack() {
                                @Override
                                public void getSuccData(int code, String json, String strTag) {
                                    // The snapshot is saved only on success, so a failed post is
                                    // tried again on the next call.
                                    PreferenceUtils.setPrefString(context, "devices_json", deviceJson);
                                    if (callBack != null) {
                                        callBack.succ();
                                    }
                                }

                                @Override
                                public void getErrData(int ret, String errData, String msg) {
                                    if (callBack != null) {
                                        callBack.failure(ret, errData);
                                    }
                                }
                            });
                        }
                    } catch (JSONException e) {
                        // Parsing and other exceptions are both reported with ret 0 and the
                        // exception message.
                        if (callBack != null) {
                            callBack.failure(0, e.getMessage());
                        }
                    } catch (Exception e) {
                        if (callBack != null) {
                            callBack.failure(0, e.getMessage());
                        }
                    }
                }
            }).start();
        }
    }


    /*** 上传日志文件夹下所有的日志文件  (.zip)格式 ****/
    static void startZipUpload(final String url, final UploadCallBackInterf callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Locking on the class keeps two concurrent calls from zipping into the same
                // logdata.zip at once; the lock covers zipping and the size check.
                synchronized (UpLoadLog.class) {
                File zipLogFile = zipLogFile();
                if (zipLogFile != null && zipLogFile.exists()) {
                    try {
                        checkZipSize(url, zipLogFile, callBack);
                    } catch (Exception e) {
                        // An exception while checking or posting removes the archive; the log
                        // files themselves stay for a later run.
                        FileMgr.deleteFile(zipLogFile);
                    }
                }
                }
            }
        }).start();
    }

    /*** 检查zip文件是否超过4000Kb ***/
    private static void checkZipSize(final String url, final File zipFile, final UploadCallBackInterf callBack) {
        // Size is in whole KiB by integer division: 4,095,999 bytes gives 3999 and is posted,
        // 4,096,000 bytes gives 4000 and is dropped.
        long fileSize = zipFile.length() / 1024;
        if (fileSize >= 4000) {
            // An oversized archive is discarded together with every file in the log directory, so
            // the next run starts from fresh logs instead of hitting the limit again; failure code
            // 900 is reported.
            FileMgr.deleteFile(zipFile);
            String logDirPath = PreferenceUtils.getPrefString(ConfigBean.getInstance().getContext(), "logDirPath", "");
            FileMgr.deleteFiles(logDirPath);
            callBack.failure(900, "file size >=3000 kb");
        } else {
            postZipFile(url, callBack, zipFile);
        }
    }

    /*** 上传zip文件 ****/
    private static void postZipFile(String url, final UploadCallBackInterf callBack, final File zipFile) {
        // The request carries uuid, uid, a Bearer Authorization header and owner from ConfigBean,
        // plus the archive as the file part.
        ParameterList parameterLists = HttpNetUtils.getHttpClient().newParams();
        ParameterList.HeaderParameter uuid = new ParameterList.HeaderParameter("uuid", ConfigBean.getInstance().getStrUUID());
        ParameterList.HeaderParameter uid = new ParameterList.HeaderParameter("uid", ConfigBean.getInstance().getStrUID());
        ParameterList.HeaderParameter token = new ParameterList.HeaderParameter("Authorization", "Bearer " + ConfigBean.getInstance().getAuthToken());
        ParameterList.HeaderParameter owner = new ParameterList.HeaderParameter("owner", ConfigBean.getInstance().getOwner());
        ParameterList.FileParameter file = new ParameterList.FileParameter("file", zipFile);
        parameterLists.add(uuid);
        parameterLists.add(uid);
        parameterLists.add(token);
        parameterLists.add(owner);
        parameterLists.add(file);
        HttpNetUtils.getHttpClient().post(url, parameterLists, new NetReqCallBack() {
            @Override
            public void getErrData(int ret, String errData, String msg) {
                // On an error reply only the archive is removed, so the log files are zipped again
                // on the next attempt.
                FileMgr.deleteFile(zipFile);
                callBack.failure(ret, errData);
                super.getErrData(ret, errData, msg);
            }

            @Override
            public void getSuccData(int code, String json, String strTag) {
                // The success flag is read from the raw text rather than parsed: for {"success":
                // true,"msg":"ok"} the text between "success": and the next } is '
                // true,"msg":"ok"', spaces are removed and the part before the first comma,
                // "true", is parsed. Anything but true, in any letter case, counts as failure.
                String isSucc = SubstringUtils.substringBetween(json, "\"success\":", "}").replaceAll(" ", "").trim().split(",")[0];
                if (Boolean.parseBoolean(isSucc)) {
                    callBack.succ();
                    FileMgr.deleteFile(zipFile);
                    // Log files are deleted only after the server confirms success, so a rejected
                    // upload keeps them for a retry.
                    String logDirPath = PreferenceUtils.getPrefString(ConfigBean.getInstance().getContext(), "logDirPath", "");
                    FileMgr.deleteFiles(logDirPath);
                } else {
                    FileMgr.deleteFile(zipFile);
                    callBack.failure(code, json);
                }
            }
        });
    }


    /*** 下载日志策略  ****/
    @Override
    public void downLogStrategy(final String url, final UploadCallBackInterf callBack) {
        // With no network the cached strategy is applied and the callback gets neither succ nor
        // failure.
        boolean isNet = SystemUtils.checkAllNet(ConfigBean.getInstance().getContext());
        if (isNet) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ParameterList parameterLists = HttpNetUtils.getHttpClient().newParams();
                    ParameterList.HeaderParameter uuid = new ParameterList.HeaderParameter("uuid", ConfigBean.getInstance().getStrUUID());
                    ParameterList.HeaderParameter uid = new ParameterList.HeaderParameter("uid", ConfigBean.getInstance().getStrUID());
                    parameterLists.add(uuid);
                    parameterLists.add(uid);
                    HttpNetUtils.getHttpClient().get(url, parameterLists, new NetReqCallBack() {

                        @Override
                        public void getSuccData(int code, String json, String strTag) {
                            try {
                                // The parser applies values only for code 200, but the raw reply
                                // is cached below whatever the code, and offlineLogStrategy later
                                // reparses it as 200.
                                new ParserLogStrategy().parserLogStrategy(code, json);
                                PreferenceUtils.setPrefString(ConfigBean.getInstance().getContext(), "uploadStrategyJson", json);
                                callBack.succ();
                            } catch (JSONException e) {
                                callBack.failure(0, e.getMessage());
                            }
                        }

                        @Override
                        public void getErrData(int ret, String errData, String msg) {
                            // On a request error the last cached strategy is applied first, and
                            // the failure is then still reported to the caller.
                            offlineLogStrategy(callBack);
                            callBack.failure(ret, errData);
                        }
                    });
                }
            }).start();
        } else {
            offlineLogStrategy(callBack);
        }
    }

    /*** 脱机上传日志策略 ****/
    private void offlineLogStrategy(UploadCallBackInterf callBack) {
        // The stored reply is reparsed with a forced code of 200 so its values reach
        // UploadLogStrategyBean; with no cached reply nothing changes and no callback runs.
        String json = PreferenceUtils.getPrefString(ConfigBean.getInstance().getContext(), "uploadStrategyJson", "");
        if (!TextUtils.isEmpty(json)) {
            try {
                new ParserLogStrategy().parserLogStrategy(200, json);
            } catch (JSONException e) {
                callBack.failure(0, e.getMessage());
            }
        }
    }

    /**
     * Deferred upload action that checkUploadStrategy runs only when the network condition is met.
     */
    interface CheckUploadStrategyInterf {

        void upload();
    }

}

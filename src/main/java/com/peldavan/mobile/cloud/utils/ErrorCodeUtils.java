/*
 * Turns server error codes into user-facing reactions. A token-failure code opens the login
 * screen, a signature-validation failure shows a dialog asking for automatic system time, and any
 * other code shows its message as a toast. The String and ErrorBean entry points parse or unpack
 * their input and pass it to the int failedSkip, which picks the reaction. The refresh methods
 * send the stored refresh token through RefreshTokenPresenter and save the returned access token.
 * One static dialog is shared by all calls to showSetSysTime.
 */
package com.peldavan.mobile.cloud.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.peldavan.mobile.cloud.constants.ConstantsStatusCode;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.base.HttpResult;
import com.peldavan.mobile.cloud.model.bean.login.RefreshTokenBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;
import com.peldavan.mobile.cloud.presenter.login.RefreshTokenPresenter;
import com.peldavan.mobile.cloud.util.AccountManager;
import com.peldavan.mobile.cloud.util.app.DataUtils;
import com.peldavan.mobile.cloud.util.app.LogUtil;
import com.peldavan.mobile.cloud.util.app.ToastUtils;
import com.peldavan.mobile.cloud.view.widget.dialog.CustomOKDialog;

/**
 * 错误码统一处理
 */
public class ErrorCodeUtils {

    private static final String TAG = "ErrorCodeUtils";
    /**
     * A null value means no dialog is pending, so the next showSetSysTime call builds a new one.
     */
    private static CustomOKDialog mDialog;

    public static boolean isTokenFailed(int code){
        return code == ConstantsStatusCode.STATUS_CODE_ACCESSTOKEN_FAILE || code == ConstantsStatusCode.STATUS_CODE_TOKEN_FAILE;
    }

    public static boolean isTokenFailed(String code){
        // Compares the literal text "403" or "1007", so a null or empty string gives false and
        // padded text such as " 403" does not match.
        return !TextUtils.isEmpty(code) && (code.equals("403") || code.equals("1007"));
    }

    public static void tokenFailedSkip(Context context, ErrorBean bean){
        // Only the token-failure code opens the login screen. The access-token failure code, which
        // isTokenFailed also accepts, falls through to the toast with the bean's message.
        if(ConstantsStatusCode.STATUS_CODE_TOKEN_FAILE == bean.getReturn_code()){
            ActivityUtils.startLoginActivity(context,true);
        }else {
            ToastUtils.showToast(context, bean.getMessage());
        }
    }

    public static void failedSkip(Activity activity, String codeText, String message){
        int code = 0;
        try {
            // Empty or null text leaves code at 0 and still dispatches. Non-numeric text such as
            // "abc" throws before dispatch, so the stack trace is printed and the user sees
            // nothing.
            code = TextUtils.isEmpty(codeText) ? code : Integer.parseInt(codeText);
            failedSkip(activity, code, message);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public static void failedSkipFailure(Activity activity, ErrorBean bean){
        // A null bean is ignored without any toast.
        if(bean != null){
            failedSkip(activity, bean.getCode(), bean.getMessage());
        }
    }

    /**
     * @param activity 当前页面
     */
    public static void failedSkip(Activity activity, int code, String message){
        switch (code){
            case ConstantsStatusCode.STATUS_CODE_TOKEN_FAILE:
                // token 失效
                ActivityUtils.startLoginActivity(activity,true);
                ToastUtils.showToast(activity,"登录状态已失效，请重新登录");
                break;
            case ConstantsStatusCode.STATUS_CODE_VALIDATE_SIGN_FAILE:
                try {
                    LogUtil.e("showSetSysTime","--code:"+code + "(提示信息为validate sign failed代表时间戳校验失败");
                    // Any exception from building or showing the dialog is caught so the caller's
                    // flow continues.
                    showSetSysTime(activity);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            default:
                // 其他错误，提示错误信息
                if (TextUtils.isEmpty(message)) {
                   // An empty or null message gets a fixed fallback text so the toast is never
                   // blank.
                   message = "JSON ERROR";
                }else if(message.length() > 30 ){
                    // Messages longer than 30 characters, for example a 120-character server error
                    // body, are replaced by a generic retry prompt so the toast stays short.
                    message = "接口请求异常请重试";
                }
                ToastUtils.showToast(activity,message);
                break;
        }
    }

    /**
     * Sends the request only when a refresh token is stored; an empty one is just logged.
     * getRefreshToken skips this check.
     */
    private static void refreshToken(Context context){
        String mRefreshToken = AccountManager.getRefreshToken();
        if(!TextUtils.isEmpty(mRefreshToken)) {
            new RefreshTokenPresenter().startRequest(mRefreshToken, new DefaultPresenterInterface<HttpResult<RefreshTokenBean>>() {
                @Override
                public void onResponseSuccessful(int flag, HttpResult<RefreshTokenBean> result) {
                    if (result != null && result.getData() != null) {
                        LogUtil.e("RefreshToken","--Token自动刷新成功");
                        // Only the access token is saved; the stored refresh token stays
                        // unchanged.
                        AccountManager.setAccessToken(result.getData().getAccess_token());
                    }
                }

                @Override
                public void onResponseFailure(int flag, ErrorBean errorBean) {
                    LogUtil.e("RefreshToken","--Token自动刷新失败----");
                }

                @Override
                public void onComplete(String url) {
                    LogUtil.i("RefreshToken","--Token自动刷新完成 url:"+url);
                }
            });
        }else{
            LogUtil.e("RefreshToken","--本地刷新Token未获取到----");
        }
    }

    public static void getRefreshToken(Context context){
        String mRefreshToken = AccountManager.getRefreshToken();
        // No emptiness check here, so a null or empty refresh token is passed to the presenter as
        // is.
        new RefreshTokenPresenter().startRequest(mRefreshToken, new DefaultPresenterInterface<HttpResult<RefreshTokenBean>>() {
            @Override
            public void onResponseSuccessful(int flag, HttpResult<RefreshTokenBean> result) {
                if (result != null && result.getData() != null) {
                    LogUtil.e("RefreshToken","--Token自动刷新成功");
                    AccountManager.setAccessToken(result.getData().getAccess_token());
                }
            }

            @Override
            public void onResponseFailure(int flag , ErrorBean errorBean) {
                LogUtil.e("RefreshToken","--Token自动刷新失败----");
            }

            @Override
            public void onComplete(String url) {
                LogUtil.i("RefreshToken","--Token自动刷新完成 url:"+url);
            }
        });
    }

    public static void showSetSysTime(Activity activity){
        // The dialog is static and reused. It is cleared in onComplete and onCancel; until then
        // later calls just reset the text and show the existing one.
        if(mDialog == null){
            mDialog = new CustomOKDialog(activity, new CustomOKDialog.InfoCallback() {
                @Override
                public void onComplete() {
                    // The field is cleared before opening the time settings, so a later failure
                    // builds a fresh dialog instead of reusing this one.
                    mDialog = null;
                    DataUtils.setUpSystemTime(activity);
                }
                @Override
                public void onCancel() {
                    mDialog = null;
                }
                @Override
                public void show() {}
            });
        }
        // The texts are set again on every call, so a reused dialog shows the same content. With
        // cancel hidden and back-press disabled, the confirm button is the only way to close it.
        mDialog.setDialogContent("请将手机系统时间改为自动设置，手动修改系统时间可能导致学习成绩产生误差，影响使用。");
        mDialog.setDialogConfirm("设置手机时间");
        mDialog.setHideCancel(true);
        mDialog.setCancelable(false);
        mDialog.show();
    }
}

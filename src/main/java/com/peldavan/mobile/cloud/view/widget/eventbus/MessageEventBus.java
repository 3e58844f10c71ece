/*
 * Message carrying page-refresh data: a type, usually one of the TYPE_ constants, with either an
 * update string or an update position, plus a message. All four fields are public and can be
 * changed after construction.
 */
package com.peldavan.mobile.cloud.view.widget.eventbus;

/**
 * 解藕页面间刷新数据
 */
public class MessageEventBus {
    public String type;
    public String update;
    public int updatePosition;
    public String message;

    /**
     * Each type constant's value is its own name, so receivers compare types by string content.
     */
    public static final String TYPE_LOGINOUT_SUCC               = "TYPE_LOGINOUT_SUCC";//登录退出成功
    public static final String TYPE_LOGIN_SUCC                  = "TYPE_LOGIN_SUCC";//登录成功
    public static final String TYPE_FIND_PASS_RESET_PWD_SUCC    = "TYPE_FIND_PASS_RESET_PWD_SUCC";//找回密码修改成功
    public static final String TYPE_ACCOUNT_ACTIVATE_SUCC       = "TYPE_ACCOUNT_ACTIVATE_SUCC";//账户激活成功
    public static final String TYPE_ACCOUNT_ACTIVATE_ERROR      = "TYPE_ACCOUNT_ACTIVATE_ERROR";//账户激活失败
    public static final String TYPE_COURSE_ADD_COURSE_SUCC      = "TYPE_COURSE_ADD_COURSE_SUCC";
    public static final String TYPE_DISCUSS_SEND_SUCC           = "TYPE_DISCUSS_SEND_SUCC";
    public static final String TYPE_DISCUSS_DEL_SUCC            = "TYPE_DISCUSS_DEL_SUCC";
    public static final String TYPE_DISCUSS_DEL_REPLY_SUCC      = "TYPE_DISCUSS_DEL_REPLY_SUCC";
    public static final String TYPE_DISCUSS_SEND_REPLY_SUCC     = "TYPE_DISCUSS_SEND_REPLY_SUCC";
    public static final String TYPE_DISCUSS_FOCUS_STATUS_UPDATE = "TYPE_DISCUSS_FOCUS_STATUS_UPDATE";
    public static final String TYPE_EXAM_SUBMIT_SUCC            = "TYPE_EXAM_SUBMIT_SUCC";

    /**
     * This constructor leaves updatePosition at 0, and the one below leaves update null, so a
     * receiver should read whichever field its type pairs with.
     */
    public MessageEventBus(String type, String update, String message){
        this.type    = type;
        this.update  = update;
        this.message = message;
    }

    public MessageEventBus(String type, int updatePosition, String message){
        this.type           = type;
        this.updatePosition = updatePosition;
        this.message        = message;
    }
}

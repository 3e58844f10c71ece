/*
 * Carries one message string, set at construction and returned unchanged.
 */
package com.peldavan.mobile.cloud.view.widget.eventbus;

public class EventUtil {
    private String msg;

    public EventUtil(String msg){
        this.msg = msg;
    }

    public String getMsg(){
        return msg;
    }
}

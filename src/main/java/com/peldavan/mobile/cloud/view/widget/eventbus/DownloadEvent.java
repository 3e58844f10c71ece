/*
 * Event holding one int action code set at construction; ALL_CANCEL is the one predefined code.
 */
package com.peldavan.mobile.cloud.view.widget.eventbus;

public class DownloadEvent {
    private int action;

    public static final int ALL_CANCEL = 100;

    public DownloadEvent(int action){
        this.action = action;
    }

    public int getAction(){
        return action;
    }
}

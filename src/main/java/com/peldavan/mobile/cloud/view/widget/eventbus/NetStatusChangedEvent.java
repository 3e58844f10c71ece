/*
 * Network change event holding Wi-Fi and mobile flags plus a type name, all fixed at construction.
 */
package com.peldavan.mobile.cloud.view.widget.eventbus;

/**
 *  网络变化事件
 */

public class NetStatusChangedEvent {
    private boolean isWifi;
    private boolean isMobile;
    private String typeName;

    /**
     * Both flags are booleans, so callers must pass isWifi before isMobile.
     */
    public NetStatusChangedEvent(boolean isWifi, boolean isMobile, String typeName){
        this.isMobile = isMobile;
        this.isWifi = isWifi;
        this.typeName = typeName;
    }

    public boolean isWifi(){
        return isWifi;
    }

    public boolean isMobile(){
        return isMobile;
    }

    public String getTypeName(){
        return typeName;
    }

}

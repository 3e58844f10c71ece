package com.peldavan.mobile.cloud.model.bean.push;

import com.peldavan.mobile.cloud.model.base.BaseBean;

import java.util.List;

/**
 * Push switches of the user: switch_type "1" for course notices and "2" for discussion notices.
 */
public class GetPushSettingBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String switch_type;
        private boolean is_open;

        public String getSwitch_type() {
            return switch_type;
        }

        public boolean isIs_open() {
            return is_open;
        }
    }
}

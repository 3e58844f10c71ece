/*
 * Response envelope carrying two unread counts inside data, one for course notices and one for
 * forum notices.
 */
package com.peldavan.mobile.cloud.model.bean.push;

import com.peldavan.mobile.cloud.model.base.BaseBean;

/**
 * Unread notification counts.
 */
public class PushUnReadCountBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Both ints read 0 when not set.
         */
        private int course;
        private int forum;

        public int getCourse() {
            return course;
        }

        public int getForum() {
            return forum;
        }
    }
}

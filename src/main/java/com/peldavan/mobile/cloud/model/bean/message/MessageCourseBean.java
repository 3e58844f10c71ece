/*
 * Notification list response: BaseBean supplies the envelope, and data wraps the total count with
 * this page's items.
 */
package com.peldavan.mobile.cloud.model.bean.message;

import com.peldavan.mobile.cloud.model.base.BaseBean;

import java.util.List;

/**
 * Page of notifications.
 */
public class MessageCourseBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * count is the total number of notifications.
     */
    public static class DataBean {
        private int count;
        private List<MessageCourseDataBean> results;

        public int getCount() {
            return count;
        }

        /**
         * results may hold fewer items than count, and the difference is what the other pages
         * hold, e.g. count 45 with 20 items leaves 25.
         */
        public List<MessageCourseDataBean> getResults() {
            return results;
        }
    }
}

/*
 * Holds one page of course announcements, with the total count and an error_code kept beside
 * BaseBean's code and message. Each row in results carries its author in a nested create_user.
 * There are no setters, so callers only read what arrived.
 */
package com.peldavan.mobile.cloud.model.bean.announce;

import com.peldavan.mobile.cloud.model.base.BaseBean;

import java.util.List;

/**
 * Page of course announcements. error_code is checked for token failures next to code; count is the
 * total number of announcements.
 */
public class AnnounceListBean extends BaseBean {

    /**
     * A String, unlike the inherited int code, so compare it with equals rather than == or a
     * numeric check.
     */
    private String error_code;
    private int count;
    /**
     * Null when never set, so check it before iterating; its size covers this page only, while
     * count covers all pages.
     */
    private List<ResultsBean> results;

    public String getError_code() {
        return error_code;
    }

    public int getCount() {
        return count;
    }

    public List<ResultsBean> getResults() {
        return results;
    }

    /**
     * One announcement row. The counts are Strings and go straight into text views.
     */
    public static class ResultsBean {
        private String id;
        private String title;
        private String content_raw;
        private String updated;
        private String reply_num;
        /**
         * Unlike the int praise_num in AnnounceDetailBean, this one is a String with no setter, so
         * a row shows the count exactly as received.
         */
        private String praise_num;
        private String is_top;
        private CreateUserBean create_user;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent_raw() {
            return content_raw;
        }

        public String getUpdated() {
            return updated;
        }

        public String getReply_num() {
            return reply_num;
        }

        public String getPraise_num() {
            return praise_num;
        }

        public String getIs_top() {
            return is_top;
        }

        public CreateUserBean getCreate_user() {
            return create_user;
        }

        public static class CreateUserBean {
            private String real_name;
            private String avatar_url;

            public String getReal_name() {
                return real_name;
            }

            public String getAvatar_url() {
                return avatar_url;
            }
        }
    }
}

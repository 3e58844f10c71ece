/*
 * Holds one announcement and one page of its comments, next to the code and message inherited from
 * BaseBean. The data nests as results, then value for the announcement itself and list for the
 * comments, with the author in create_user under value. Only the two praise fields have setters,
 * so everything else stays as received and is only read through getters.
 */
package com.peldavan.mobile.cloud.model.bean.announce;

import com.peldavan.mobile.cloud.model.base.BaseBean;

import java.util.List;

/**
 * One announcement with a page of its comments. count is the total number of comments.
 */
public class AnnounceDetailBean extends BaseBean {

    /**
     * An int, so it stays 0 when never set, and it can then not be told apart from an announcement
     * without comments.
     */
    private int count;
    private ResultsBean results;

    public int getCount() {
        return count;
    }

    public ResultsBean getResults() {
        return results;
    }

    /**
     * value is the announcement itself and list the comments of this page.
     */
    public static class ResultsBean {
        private ValueBean value;
        private List<AnnouncedDetailListBean> list;

        public ValueBean getValue() {
            return value;
        }

        public List<AnnouncedDetailListBean> getList() {
            return list;
        }

        /**
         * praise_num is an int and is_praised "0" or "1"; both are changed locally after a praise.
         */
        public static class ValueBean {
            private String title;
            private String updated;
            private String reply_num;
            /**
             * Kept as an int, unlike the String reply_num, so the local change after a praise is
             * plain arithmetic: a value of 4 becomes 5 through setPraise_num(getPraise_num() + 1).
             */
            private int praise_num;
            /**
             * A String flag, so compare it with equals("1") rather than ==; equals also returns
             * false when it is null.
             */
            private String is_praised;
            private String is_top;
            private String detail_url;
            /**
             * Null when never set, so check it before calling getReal_name or getAvatar_url.
             */
            private CreateUserBean create_user;

            public String getTitle() {
                return title;
            }

            public String getUpdated() {
                return updated;
            }

            public String getReply_num() {
                return reply_num;
            }

            public int getPraise_num() {
                return praise_num;
            }

            public void setPraise_num(int praise_num) {
                this.praise_num = praise_num;
            }

            public String getIs_praised() {
                return is_praised;
            }

            public void setIs_praised(String is_praised) {
                this.is_praised = is_praised;
            }

            public String getIs_top() {
                return is_top;
            }

            public String getDetail_url() {
                return detail_url;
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
}

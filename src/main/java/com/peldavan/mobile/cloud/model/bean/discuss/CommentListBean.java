/*
 * Holds one comment with its text, images, time, an authorship flag and two nested user records:
 * create_user for the writer and to_rreply_user for the person answered. There are no setters.
 */
package com.peldavan.mobile.cloud.model.bean.discuss;

import java.util.List;

/**
 * One comment on an answer. isself is "1" for the current user's comments; to_rreply_user is the
 * author of the comment answered, null for a direct comment.
 */
public class CommentListBean {

    private String id;
    private String content;
    /**
     * Null when never set, so check it before iterating.
     */
    private List<String> image_list;
    private String updated;
    /**
     * Compare with equals("1"), which also returns false when isself is null.
     */
    private String isself;
    private CreateUser create_user;
    /**
     * Check for null before calling getReal_name, since a direct comment has no answered author.
     */
    private ToReplyUser to_rreply_user;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public List<String> getImage_list() {
        return image_list;
    }

    public String getUpdated() {
        return updated;
    }

    public String getIsself() {
        return isself;
    }

    public CreateUser getCreate_user() {
        return create_user;
    }

    public ToReplyUser getTo_rreply_user() {
        return to_rreply_user;
    }

    public static class CreateUser {
        private String real_name;
        private String avatar_url;

        public String getReal_name() {
            return real_name;
        }

        public String getAvatar_url() {
            return avatar_url;
        }
    }

    public static class ToReplyUser {
        private String real_name;

        public String getReal_name() {
            return real_name;
        }
    }
}

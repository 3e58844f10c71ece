/*
 * Holds one comment's data as plain state: counts and flags for the comment itself, plus a nested
 * Create_userEntity describing its author. Every accessor only stores or returns a field, with no
 * checks or conversions. Unset int counters read 0, and the String and object fields read null
 * until set. The author object is reached only through setCreate_user and getCreate_user, and
 * nothing here creates it.
 */
package com.peldavan.mobile.cloud.model.bean.discuss;

/**
 * The flags isself, is_praised and is_approved are Strings while is_essence is an int, so callers
 * must compare each one in its own type. Changing a field's type also changes the signatures of
 * its getter and setter.
 */
public class CommentDetailBean {

    private int rreply_num;
    private String isself;
    /**
     * Stays null until setCreate_user runs, so callers reading author details through
     * getCreate_user need a null check first.
     */
    private Create_userEntity create_user;
    private String is_praised;
    private String created;
    private String question_id;
    private String content;
    /**
     * praise_num and approve_num are separate int counters. Setting one never touches the other,
     * and nothing here keeps them consistent with is_praised or is_approved.
     */
    private int praise_num;
    private int is_essence;
    private String essence_time;
    private String is_approved;
    private String essence_user_id;
    private String id;
    private String updated;
    private int approve_num;

    public void setRreply_num(int rreply_num) {
        this.rreply_num = rreply_num;
    }

    public void setIsself(String isself) {
        this.isself = isself;
    }

    public void setIs_praised(String is_praised) {
        this.is_praised = is_praised;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPraise_num(int praise_num) {
        this.praise_num = praise_num;
    }

    public void setIs_essence(int is_essence) {
        this.is_essence = is_essence;
    }

    public void setEssence_time(String essence_time) {
        this.essence_time = essence_time;
    }

    public void setIs_approved(String is_approved) {
        this.is_approved = is_approved;
    }

    public void setEssence_user_id(String essence_user_id) {
        this.essence_user_id = essence_user_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Stores the reference as given, so later changes to that author object show through this
     * bean. Passing null clears the author.
     */
    public void setCreate_user(Create_userEntity create_user) {
        this.create_user = create_user;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public void setApprove_num(int approve_num) {
        this.approve_num = approve_num;
    }

    public int getRreply_num() {
        return rreply_num;
    }

    public String getIsself() {
        return isself;
    }

    public String getIs_praised() {
        return is_praised;
    }

    public String getCreated() {
        return created;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public String getContent() {
        return content;
    }

    public int getPraise_num() {
        return praise_num;
    }

    public int getIs_essence() {
        return is_essence;
    }

    public String getEssence_time() {
        return essence_time;
    }

    public String getIs_approved() {
        return is_approved;
    }

    public String getEssence_user_id() {
        return essence_user_id;
    }

    public String getId() {
        return id;
    }

    public Create_userEntity getCreate_user() {
        return create_user;
    }

    public String getUpdated() {
        return updated;
    }

    public int getApprove_num() {
        return approve_num;
    }

    /**
     * Declared as a non-static inner class, so Java needs an enclosing CommentDetailBean instance
     * to construct one, e.g. bean.new Create_userEntity(). Its user_id is an int here, unlike the
     * author class in DiscussDetailBean, so the two types are not interchangeable.
     */
    public class Create_userEntity {

        private String number;
        private String org_name;
        private String nickname;
        /**
         * Numeric id that defaults to 0 when never set. Code reading it cannot tell that apart
         * from a stored id of 0.
         */
        private int user_id;
        private String class_id;
        private String platfrom_name;
        private int identity;
        private String real_name;
        private String avatar_url;

        public void setNumber(String number) {
            this.number = number;
        }

        public void setOrg_name(String org_name) {
            this.org_name = org_name;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public void setClass_id(String class_id) {
            this.class_id = class_id;
        }

        public void setPlatfrom_name(String platfrom_name) {
            this.platfrom_name = platfrom_name;
        }

        public void setIdentity(int identity) {
            this.identity = identity;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public void setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
        }

        public String getNumber() {
            return number;
        }

        public String getOrg_name() {
            return org_name;
        }

        public String getNickname() {
            return nickname;
        }

        public int getUser_id() {
            return user_id;
        }

        public String getClass_id() {
            return class_id;
        }

        public String getPlatfrom_name() {
            return platfrom_name;
        }

        public int getIdentity() {
            return identity;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getAvatar_url() {
            return avatar_url;
        }
    }
}

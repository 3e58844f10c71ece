/*
 * Holds one answer entry as mutable data. Text, flags and timestamps are Strings, four counters
 * are ints, images are a list of Strings, and author details sit in the inner Create_userEntity
 * class. Accessors read and write fields directly with no checks, so unset Strings and lists stay
 * null and unset counters stay 0. Fields and accessors are interleaved rather than grouped.
 */
package com.peldavan.mobile.cloud.model.bean.discuss;

import java.util.List;

public class WriteAnswerListBean {
    /**
     * is_essence, is_top and is_praised are Strings rather than booleans; the class gives their
     * text no meaning, so checks are string comparisons done by the caller and may meet null.
     */
    private String is_essence;
    private String  is_top;
    private String is_praised;
    public String getContent_raw() {
        return content_raw;
    }

    public void setContent_raw(String content_raw) {
        this.content_raw = content_raw;
    }

    /**
     * Declared after its own accessors; the position changes nothing, because a field is visible
     * throughout the class body.
     */
    private String content_raw;

    public String getIs_praised() {
        return is_praised;
    }

    public void setIs_praised(String is_praised) {
        this.is_praised = is_praised;
    }

    /**
     * The getter returns this list itself, not a copy, so edits made through it change the bean;
     * it is null when never set.
     */
    private List<String> image_list;
    /**
     * follow_num is an int here but a String in DiscussMyAskListBean, so moving a value between
     * the two beans needs a conversion.
     */
    private int follow_num;
    private int rreply_num; //回复数
    private String isself;
    private String created;
    private String question_id;
    private String content;
    private int praise_num;//点赞数
    /**
     * essence_time and essence_user_id are set independently of is_essence, and nothing here keeps
     * the three consistent.
     */
    private String essence_time;
    private String essence_user_id;
    private String id;
    /**
     * Null until a Create_userEntity is supplied; nothing in this class creates one.
     */
    private Create_userEntity create_user;
    private String updated;
    /**
     * An int counter that reads 0 when never set, whereas DiscussMyAskListBean carries
     * total_approve_num as a String.
     */
    private int approve_num;

    public List<String> getImage_list() {
        return image_list;
    }

    public void setImage_list(List<String> image_list) {
        this.image_list = image_list;
    }

    public int getFollow_num() {
        return follow_num;
    }

    public void setFollow_num(int follow_num) {
        this.follow_num = follow_num;
    }

    public void setRreply_num(int rreply_num) {
        this.rreply_num = rreply_num;
    }

    public void setIsself(String isself) {
        this.isself = isself;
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

    public void setEssence_time(String essence_time) {
        this.essence_time = essence_time;
    }

    public void setEssence_user_id(String essence_user_id) {
        this.essence_user_id = essence_user_id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getEssence_time() {
        return essence_time;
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
     * The is_ accessors sit at the end, away from their fields at the top; they only read or
     * replace the stored String.
     */
    public String getIs_essence() {
        return is_essence;
    }
    public String getIs_top() {
        return is_top;
    }
    public void setIs_top(String is_top) {
        this.is_top = is_top;
    }
    public void setIs_essence(String is_essence) {
        this.is_essence = is_essence;
    }
    /**
     * Non-static inner class, so each instance needs an enclosing WriteAnswerListBean and is built
     * with outer.new Create_userEntity(). Compared with DiscussMyAskListBean.CreateUser, it keeps
     * user_id and identity as ints and adds org_name and platfrom_name.
     */
    public class Create_userEntity {
        private String number;
        private String avatar_url;
        /**
         * As ints, an unset user_id or identity reads as 0 rather than null.
         */
        private int user_id;
        private int identity;
        private String class_id;
        private String nickname;
        private String real_name;
        private String org_name;
        /**
         * The field and its accessors both use the spelling platfrom, so every reference has to
         * match it exactly.
         */
        private String platfrom_name;

        public void setNumber(String number) {
            this.number = number;
        }

        public void setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public void setIdentity(int identity) {
            this.identity = identity;
        }

        public void setClass_id(String class_id) {
            this.class_id = class_id;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public void setOrg_name(String org_name) {
            this.org_name = org_name;
        }

        public void setPlatfrom_name(String platfrom_name) {
            this.platfrom_name = platfrom_name;
        }

        public String getNumber() {
            return number;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public int getUser_id() {
            return user_id;
        }

        public int getIdentity() {
            return identity;
        }

        public String getClass_id() {
            return class_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getOrg_name() {
            return org_name;
        }

        public String getPlatfrom_name() {
            return platfrom_name;
        }
    }

}

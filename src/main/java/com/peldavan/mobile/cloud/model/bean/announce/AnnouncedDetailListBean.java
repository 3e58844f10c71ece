/*
 * Holds one posted entry as plain values: its content, counts, flags, timestamps, image list and
 * the user who posted it. Each getter or setter reads or writes its field directly, with no
 * checks, conversion or copying. Counts, flags and times are all kept as strings, so callers parse
 * them themselves. The poster is typed as WriteAnswerListBean.Create_userEntity. A separate
 * Create_userEntity with its own user fields is declared inside this class.
 */
package com.peldavan.mobile.cloud.model.bean.announce;

import com.peldavan.mobile.cloud.model.bean.discuss.WriteAnswerListBean;

import java.util.List;

public class AnnouncedDetailListBean {

    /**
     * No constructor sets anything, so every field, including this one, is null until its setter
     * runs.
     */
    private String approve_num;
    private String id;
    private String follow_num;
    private String created;
    private String isself;
    private String updated;
    private String content;
    private String question_id;
    private String is_top;
    /**
     * Typed by the nested class of WriteAnswerListBean, not by the Create_userEntity declared
     * below, so a value of that inner type can't be assigned here.
     */
    private WriteAnswerListBean.Create_userEntity create_user;
    private String essence_user_id;
    /**
     * is_essence and is_top are strings, so any test of them is a string comparison that the
     * caller makes.
     */
    private String is_essence;
    private String content_raw;


    private String essence_time;
    private String praise_num;
    private String rreply_num;

    /**
     * Stored and returned as the same List reference the setter was given, so later changes the
     * caller makes to that list show here too.
     */
    private List<String> image_list;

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

    public String getContent_raw() {
        return content_raw;
    }

    public void setContent_raw(String content_raw) {
        this.content_raw = content_raw;
    }

    public String getIs_praised() {
        return is_praised;
    }

    public void setIs_praised(String is_praised) {
        this.is_praised = is_praised;
    }

    /**
     * Declared after its accessors, which Java allows; it stays null until setIs_praised is
     * called.
     */
    private String is_praised;


    public List<String> getImage_list() {
        return image_list;
    }

    public void setImage_list(List<String> image_list) {
        this.image_list = image_list;
    }

    public String getFollow_num() {
        return follow_num;
    }

    public void setFollow_num(String follow_num) {
        this.follow_num = follow_num;
    }

    public void setRreply_num(String rreply_num) {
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

    public void setPraise_num(String praise_num) {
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

    /**
     * Accepts null and checks nothing. getCreate_user may therefore return null, and callers
     * reading its fields must check first.
     */
    public void setCreate_user(WriteAnswerListBean.Create_userEntity create_user) {
        this.create_user = create_user;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }



    public void setApprove_num(String approve_num) {
        this.approve_num = approve_num;
    }



    public String getRreply_num() {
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

    public String getPraise_num() {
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

    public WriteAnswerListBean.Create_userEntity getCreate_user() {
        return create_user;
    }

    public String getUpdated() {
        return updated;
    }



    public String getApprove_num() {
        return approve_num;
    }

    /**
     * Non-static inner class, so creating one needs an enclosing AnnouncedDetailListBean, as in
     * outer.new Create_userEntity(). Each instance keeps a reference to that outer object. Its
     * string fields are set and read only through the plain accessors below.
     */
    public class Create_userEntity {

        private String avatar_url;
        private String identity;
        private String class_id;
        private String nickname;
        private String real_name;
        private String org_name;
        /**
         * The field, getPlatfrom_name and setPlatfrom_name share this exact spelling. Renaming one
         * alone breaks the accessor pairing.
         */
        private String platfrom_name;
        private String user_id;
        private String number;

        public void setNumber(String number) {
            this.number = number;
        }

        public void setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setIdentity(String identity) {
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

        public String getUser_id() {
            return user_id;
        }

        public String getIdentity() {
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

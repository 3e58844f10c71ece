/*
 * Holds one entry of a discussion question list as plain mutable data. Every scalar attribute is a
 * String except the two int counters, and the entry also carries a nested author object and two
 * lists. Nothing is computed or validated: each getter hands back the stored field as is and each
 * setter replaces it. Unset Strings and lists therefore stay null, while the int counters stay 0.
 * Author details live in the inner CreateUser class, and toString renders only text fields, never
 * the author, the lists or the ints.
 */
package com.peldavan.mobile.cloud.model.bean.discuss;

import java.util.List;

/**
 * @desc 讨论提问列表
 */

public class DiscussMyAskListBean {
    /**
     * Counts such as this one, reply_num, read_num and total_approve_num are held as text, so any
     * arithmetic needs a parse first, and a null here means the value was never set.
     */
    private String follow_num;
    /**
     * Paired with nickname, just as title_raw pairs with title and content_raw with content; the
     * bean stores each version separately and never derives one from the other.
     */
    private String nickname_raw;
    /**
     * A String, unlike the int rreply_num below; the two are stored independently and nothing in
     * the class keeps them in step.
     */
    private String total_rreply_num;
    private String reply_num;
    private String p_type;
    private String course_id;
    private String id;
    private String user_id;
    /**
     * is_delete and the other is_ fields, plus enable_edit, enable_delete and isself, are Strings
     * rather than booleans; the class gives their text no meaning, so any check is a string
     * comparison done by the caller, and null is possible.
     */
    private String is_delete;
    private String term_id;
    private String content;
    private String score;
    private String reply;
    private String title_raw;
    private String updated;
    private String section_id;
    private String version_id;
    private String is_top;
    private String is_essence;
    private String total_approve_num;
    private String item_id;
    private String org;
    private String nickname;
    private String read_num;
    private String content_raw;
    private String created;
    private String ut;
    private String chapter_id;
    private String title;
    private String is_followed;
    private String item_name;
    private String enable_edit;
    private String enable_delete;
    private String isself;

    /**
     * Null until a CreateUser is supplied through the setter; nothing in this class creates one.
     */
    private CreateUser create_user;
    private List<DetailPictureBean> commentImages;
    private List<DiscussListBean> reply_list;
    /**
     * Primitive counters default to 0 rather than null, so an unset rreply_num or praise_num
     * cannot be told apart from a real zero.
     */
    private int rreply_num;
    private int praise_num;

    public String getIs_essence() {
        return is_essence;
    }

    public void setIs_essence(String is_essence) {
        this.is_essence = is_essence;
    }

    /**
     * Returns 0 when the count was never set, the same value a genuine zero count would give.
     */
    public int getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(int praise_num) {
        this.praise_num = praise_num;
    }

    public int getRreply_num() {
        return rreply_num;
    }

    public void setRreply_num(int rreply_num) {
        this.rreply_num = rreply_num;
    }

    /**
     * Returns the stored list itself, not a copy, so callers that modify it change this bean; the
     * result is null if the list was never set.
     */
    public List<DetailPictureBean> getCommentImages() {
        return commentImages;
    }

    public void setCommentImages(List<DetailPictureBean> commentImages) {
        this.commentImages = commentImages;
    }

    public CreateUser getCreate_user() {
        return create_user;
    }

    public void setCreate_user(CreateUser create_user) {
        this.create_user = create_user;
    }

    public List<DiscussListBean> getReply_list() {
        return reply_list;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show
     * through this bean as well.
     */
    public void setReply_list(List<DiscussListBean> reply_list) {
        this.reply_list = reply_list;
    }

    public String getFollow_num() {
        return follow_num;
    }

    public void setFollow_num(String follow_num) {
        this.follow_num = follow_num;
    }

    public String getNickname_raw() {
        return nickname_raw;
    }

    public void setNickname_raw(String nickname_raw) {
        this.nickname_raw = nickname_raw;
    }

    public String getTotal_rreply_num() {
        return total_rreply_num;
    }

    public void setTotal_rreply_num(String total_rreply_num) {
        this.total_rreply_num = total_rreply_num;
    }

    public String getReply_num() {
        return reply_num;
    }

    public void setReply_num(String reply_num) {
        this.reply_num = reply_num;
    }

    public String getP_type() {
        return p_type;
    }

    public void setP_type(String p_type) {
        this.p_type = p_type;
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getIs_delete() {
        return is_delete;
    }

    public void setIs_delete(String is_delete) {
        this.is_delete = is_delete;
    }

    public String getTerm_id() {
        return term_id;
    }

    public void setTerm_id(String term_id) {
        this.term_id = term_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public String getTitle_raw() {
        return title_raw;
    }

    public void setTitle_raw(String title_raw) {
        this.title_raw = title_raw;
    }

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public String getSection_id() {
        return section_id;
    }

    public void setSection_id(String section_id) {
        this.section_id = section_id;
    }

    public String getVersion_id() {
        return version_id;
    }

    public void setVersion_id(String version_id) {
        this.version_id = version_id;
    }

    public String getIs_top() {
        return is_top;
    }

    public void setIs_top(String is_top) {
        this.is_top = is_top;
    }

    public String getTotal_approve_num() {
        return total_approve_num;
    }

    public void setTotal_approve_num(String total_approve_num) {
        this.total_approve_num = total_approve_num;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getOrg() {
        return org;
    }

    public void setOrg(String org) {
        this.org = org;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRead_num() {
        return read_num;
    }

    public void setRead_num(String read_num) {
        this.read_num = read_num;
    }

    public String getContent_raw() {
        return content_raw;
    }

    public void setContent_raw(String content_raw) {
        this.content_raw = content_raw;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getUt() {
        return ut;
    }

    public void setUt(String ut) {
        this.ut = ut;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIs_followed() {
        return is_followed;
    }

    public void setIs_followed(String is_followed) {
        this.is_followed = is_followed;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public String getEnable_edit() {
        return enable_edit;
    }

    public void setEnable_edit(String enable_edit) {
        this.enable_edit = enable_edit;
    }

    public String getEnable_delete() {
        return enable_delete;
    }

    public void setEnable_delete(String enable_delete) {
        this.enable_delete = enable_delete;
    }

    public String getIsself() {
        return isself;
    }

    public void setIsself(String isself) {
        this.isself = isself;
    }



    /**
     * Joins String fields in declaration order, each wrapped in single quotes, with a null printed
     * as null. It does not include is_essence, create_user, commentImages, reply_list, rreply_num
     * or praise_num.
     */
    @Override
    public String toString() {
        return "DiscussListBean{" +
                "follow_num='" + follow_num + '\'' +
                ", nickname_raw='" + nickname_raw + '\'' +
                ", total_rreply_num='" + total_rreply_num + '\'' +
                ", reply_num='" + reply_num + '\'' +
                ", p_type='" + p_type + '\'' +
                ", course_id='" + course_id + '\'' +
                ", id='" + id + '\'' +
                ", user_id='" + user_id + '\'' +
                ", is_delete='" + is_delete + '\'' +
                ", term_id='" + term_id + '\'' +
                ", content='" + content + '\'' +
                ", score='" + score + '\'' +
                ", reply='" + reply + '\'' +
                ", title_raw='" + title_raw + '\'' +
                ", updated='" + updated + '\'' +
                ", section_id='" + section_id + '\'' +
                ", version_id='" + version_id + '\'' +
                ", is_top='" + is_top + '\'' +
                ", total_approve_num='" + total_approve_num + '\'' +
                ", item_id='" + item_id + '\'' +
                ", org='" + org + '\'' +
                ", nickname='" + nickname + '\'' +
                ", read_num='" + read_num + '\'' +
                ", content_raw='" + content_raw + '\'' +
                ", created='" + created + '\'' +
                ", ut='" + ut + '\'' +
                ", chapter_id='" + chapter_id + '\'' +
                ", title='" + title + '\'' +
                ", is_followed='" + is_followed + '\'' +
                ", item_name='" + item_name + '\'' +
                ", enable_edit='" + enable_edit + '\'' +
                ", enable_delete='" + enable_delete + '\'' +
                ", isself='" + isself + '\'' +
                '}';
    }

    /**
     * Author record nested in the question entry. Being a non-static inner class, every instance
     * holds a reference to an enclosing DiscussMyAskListBean and must be created as outer.new
     * CreateUser(). Its user_id and nickname are separate from the outer fields with the same
     * names, and nothing copies values between them.
     */
    public class CreateUser {
        private String number;
        private String avatar_url;
        /**
         * Kept as a String here, whereas WriteAnswerListBean.Create_userEntity holds user_id and
         * identity as ints.
         */
        private String user_id;
        private String identity;
        private String class_id;
        private String nickname;
        private String real_name;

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
    }
}

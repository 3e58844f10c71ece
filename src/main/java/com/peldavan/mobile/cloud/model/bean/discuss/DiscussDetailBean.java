/*
 * Holds the full state of one discussion post: text, counters, placement ids, flags, an author
 * object, a list of image strings and a list of FilesBean entries. Fields are declared in three
 * groups: at the top, in the middle after the accessors, and at the end after the inner class.
 * Java treats them as one instance state wherever they sit. Each getter returns its field directly
 * and each setter overwrites it with no validation. Unset ints read 0, and unset Strings, lists
 * and the author read null.
 */
package com.peldavan.mobile.cloud.model.bean.discuss;

import java.util.List;

/**
 * Counters use mixed types: follow_num, read_num and praise_num are int while reply_num is a
 * String. Summing or comparing them therefore needs a parse for reply_num.
 */
public class DiscussDetailBean {

    private String detail_url;
    private String is_followed;
    private String is_praised;
    private String isself;
    private String screen_shot;
    private int ask_type;
    private int follow_num;
    private int total_rreply_num;
    private String title;
    private int f_type;
    private String content;
    private String top_user_id;
    private int read_num;

    /**
     * Returns the stored list itself rather than a copy, so a caller that adds or removes entries
     * changes this bean's state. It is null until setImage_list is called.
     */
    public List<String> getImage_list() {
        return image_list;
    }

    /**
     * Keeps the caller's list reference, so after the call the caller and this bean share one
     * list.
     */
    public void setImage_list(List<String> image_list) {
        this.image_list = image_list;
    }

    /**
     * Like getImage_list, this returns the live list or null, so callers iterating it should check
     * for null first.
     */
    public List<FilesBean> getFile_list() {
        return file_list;
    }

    public void setFile_list(List<FilesBean> file_list) {
        this.file_list = file_list;
    }

    public String getDetail_url() {
        return detail_url;
    }

    public void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
    }

    public String getIs_followed() {
        return is_followed;
    }

    public void setIs_followed(String is_followed) {
        this.is_followed = is_followed;
    }

    public String getIs_praised() {
        return is_praised;
    }

    public void setIs_praised(String is_praised) {
        this.is_praised = is_praised;
    }

    public String getIsself() {
        return isself;
    }

    public void setIsself(String isself) {
        this.isself = isself;
    }

    public String getScreen_shot() {
        return screen_shot;
    }

    public void setScreen_shot(String screen_shot) {
        this.screen_shot = screen_shot;
    }

    /**
     * ask_type, f_type and p_type are plain ints with no range checks. Any value passed to their
     * setters is stored as is.
     */
    public int getAsk_type() {
        return ask_type;
    }

    public void setAsk_type(int ask_type) {
        this.ask_type = ask_type;
    }

    public int getFollow_num() {
        return follow_num;
    }

    public void setFollow_num(int follow_num) {
        this.follow_num = follow_num;
    }

    /**
     * total_rreply_num is an int here but a String in DiscussListBean, so moving a value between
     * the two beans needs a conversion.
     */
    public int getTotal_rreply_num() {
        return total_rreply_num;
    }

    public void setTotal_rreply_num(int total_rreply_num) {
        this.total_rreply_num = total_rreply_num;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getF_type() {
        return f_type;
    }

    public void setF_type(int f_type) {
        this.f_type = f_type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTop_user_id() {
        return top_user_id;
    }

    public void setTop_user_id(String top_user_id) {
        this.top_user_id = top_user_id;
    }

    public int getRead_num() {
        return read_num;
    }

    public void setRead_num(int read_num) {
        this.read_num = read_num;
    }

    public int getTotal_approve_num() {
        return total_approve_num;
    }

    public void setTotal_approve_num(int total_approve_num) {
        this.total_approve_num = total_approve_num;
    }

    public String getSection_id() {
        return section_id;
    }

    public void setSection_id(String section_id) {
        this.section_id = section_id;
    }

    /**
     * question_weight and sort_weight are independent ints, and nothing in this class orders or
     * sorts by them.
     */
    public int getQuestion_weight() {
        return question_weight;
    }

    public void setQuestion_weight(int question_weight) {
        this.question_weight = question_weight;
    }

    public int getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(int praise_num) {
        this.praise_num = praise_num;
    }

    /**
     * Returns a String even though the neighbouring counters are int. An empty or non-numeric
     * value would make Integer.parseInt throw NumberFormatException, so parse it with care.
     */
    public String getReply_num() {
        return reply_num;
    }

    public void setReply_num(String reply_num) {
        this.reply_num = reply_num;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTop_time() {
        return top_time;
    }

    public void setTop_time(String top_time) {
        this.top_time = top_time;
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public int getVideo_stamp() {
        return video_stamp;
    }

    public void setVideo_stamp(int video_stamp) {
        this.video_stamp = video_stamp;
    }

    public int getIs_class() {
        return is_class;
    }

    public void setIs_class(int is_class) {
        this.is_class = is_class;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public String getTerm_id() {
        return term_id;
    }

    public void setTerm_id(String term_id) {
        this.term_id = term_id;
    }

    public String getVersion_id() {
        return version_id;
    }

    public void setVersion_id(String version_id) {
        this.version_id = version_id;
    }

    /**
     * is_top is an int flag, while top_time and top_user_id are Strings set independently. Nothing
     * keeps the three in step.
     */
    public int getIs_top() {
        return is_top;
    }

    public void setIs_top(int is_top) {
        this.is_top = is_top;
    }

    public int getSort_weight() {
        return sort_weight;
    }

    public void setSort_weight(int sort_weight) {
        this.sort_weight = sort_weight;
    }

    public int getQuestion_from() {
        return question_from;
    }

    public void setQuestion_from(int question_from) {
        this.question_from = question_from;
    }

    public String getPlatform_id() {
        return platform_id;
    }

    public void setPlatform_id(String platform_id) {
        this.platform_id = platform_id;
    }

    public int getP_type() {
        return p_type;
    }

    public void setP_type(int p_type) {
        this.p_type = p_type;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    /**
     * Returns this bean's own Create_userEntity type, which is distinct from
     * CommentDetailBean.Create_userEntity even though the names match. The two cannot be assigned
     * to each other.
     */
    public Create_userEntity getCreate_user() {
        return create_user;
    }

    public void setCreate_user(Create_userEntity create_user) {
        this.create_user = create_user;
    }

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    /**
     * Second block of fields, declared after the accessors that use them. Java resolves them by
     * name, so moving them up changes nothing at runtime.
     */
    private int total_approve_num;
    private String section_id;
    private int question_weight;
    private int praise_num;
    private String reply_num;
    private String id;
    private String top_time;
    private String course_id;
    private String item_id;
    private String created;
    private int video_stamp;
    private int is_class;
    private String item_name;
    private String term_id;
    private String version_id;
    private int is_top;
    private int sort_weight;
    private int question_from;
    private String platform_id;
    private int p_type;
    private String chapter_id;

    /**
     * Non-static inner class, so constructing one needs an enclosing DiscussDetailBean, e.g.
     * detail.new Create_userEntity(). Compared with the comment author type, it adds class_name
     * and keeps user_id as a String.
     */
    public class Create_userEntity {

        private String class_name;
        private String real_name;
        private int identity;
        private String number;
        private String org_name;
        private String platfrom_name;
        private String class_id;
        /**
         * A String here, whereas CommentDetailBean's author stores user_id as an int. Compare it
         * with equals, not ==.
         */
        private String user_id;
        private String nickname;
        private String avatar_url;

        public void setNumber(String number) {
            this.number = number;
        }

        public void setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        /**
         * identity is an int and reads 0 until set.
         */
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

        public void setClass_name(String class_name) {
            this.class_name = class_name;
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

        public String getClass_name() {
            return class_name;
        }

        public String getPlatfrom_name() {
            return platfrom_name;
        }
    }

    /**
     * Last block of fields, after the inner class. create_user, updated and both lists start as
     * null.
     */
    private Create_userEntity create_user;
    private String updated;
    private List<String> image_list;
    private List<FilesBean> file_list;

}

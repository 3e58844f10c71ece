/*
 * Holds a course outline: a course name, a downloadable flag kept as text, a book URL and a list
 * of chapters. Each chapter holds a display name, an id and a list of sequentials. ChaptersBean
 * can turn its sequentials into SubChapterBean objects for the media player package, copying only
 * each sequential's display name and id.
 */
package com.peldavan.mobile.cloud.model.bean;

import com.peldavan.mediaplayer.bean.SubChapterBean;
import com.peldavan.mobile.cloud.model.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class CourseAboutOutlinBean extends BaseBean {
    private static final long serialVersionUID = -4636741910618475354L;

    private String course_name;
    private String downloadable;
    private String book_url;
    /**
     * Stays null until setChapters is called; nothing here creates an empty list.
     */
    private List<ChaptersBean> chapters;


    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getDownloadable() {
        return downloadable;
    }

    public void setDownloadable(String downloadable) {
        this.downloadable = downloadable;
    }

    public List<ChaptersBean> getChapters() {
        return chapters;
    }

    public void setChapters(List<ChaptersBean> chapters) {
        this.chapters = chapters;
    }

    public String getBook_url() {
        return book_url;
    }

    public void setBook_url(String book_url) {
        this.book_url = book_url;
    }

    @Override
    public String toString() {
        // Chapters print through ChaptersBean.toString, so the output includes the whole chapter
        // tree.
        return "CourseChapterSBean{" +
                "course_name='" + course_name + '\'' +
                ", downloadable='" + downloadable + '\'' +
                ", book_url='" + book_url + '\'' +
                ", chapters=" + chapters +
                '}';
    }

    //章节
    public static class ChaptersBean {

        private String display_name;
        private String id;
        /**
         * Each entry becomes one SubChapterBean in getSubChapgerBeans, in the same order.
         */
        private List<SequentialsBean> sequentials;

        public String getDisplay_name() {
            return display_name;
        }

        public void setDisplay_name(String display_name) {
            this.display_name = display_name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public List<SequentialsBean> getSequentials() {
            return sequentials;
        }

        /**
         * Builds a new list on each call, one SubChapterBean per sequential. For example, three
         * sequentials give three entries with their names and ids copied unchanged. Sequentials
         * must be set first, because the loop reads its size directly.
         */
        public List<SubChapterBean> getSubChapgerBeans() {
            List<SubChapterBean> sblist = new ArrayList<>();

            for (int i = 0; i < sequentials.size(); i++) {
                SequentialsBean sequentialsBean = sequentials.get(i);
                SubChapterBean scb = new SubChapterBean();
                scb.setName(sequentialsBean.display_name);
                scb.setSubChapterID(sequentialsBean.id);
                sblist.add(scb);
            }
            return sblist;
        }

        public void setSequentials(List<SequentialsBean> sequentials) {
            this.sequentials = sequentials;
        }

        @Override
        public String toString() {
            return "ChaptersBean{" +
                    "display_name='" + display_name + '\'' +
                    ", id='" + id + '\'' +
                    ", sequentials=" + sequentials +
                    '}';
        }

    }


}

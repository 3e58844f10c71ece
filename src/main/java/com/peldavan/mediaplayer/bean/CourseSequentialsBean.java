package com.peldavan.mediaplayer.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A sequential of the course structure with its items. unit_type "0" is a lesson, whose open_time
 * and end_time are compared with the server time; "1" is a homework, which also uses paper_id, now,
 * publish_time, the submit counts, has_subjective and grade. seqNum is only set locally to sort
 * downloaded sequentials.
 */
public class CourseSequentialsBean implements Serializable {

    private String unit_id;
    private String unit_name;
    private String unit_type;
    private boolean visible;
    private String open_time;
    private String end_time;
    private String paper_id;
    private String now;
    private String publish_time;
    private int current_submit;
    private int max_submits;
    private boolean has_subjective;
    private double grade;
    private List<ItemsBeanX> items;
    private int seqNum;

    public String getUnit_id() {
        return unit_id;
    }

    public void setUnit_id(String unit_id) {
        this.unit_id = unit_id;
    }

    public String getUnit_name() {
        return unit_name;
    }

    public void setUnit_name(String unit_name) {
        this.unit_name = unit_name;
    }

    public String getUnit_type() {
        return unit_type;
    }

    public boolean isVisible() {
        return visible;
    }

    public String getOpen_time() {
        return open_time;
    }

    public void setOpen_time(String open_time) {
        this.open_time = open_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getPaper_id() {
        return paper_id;
    }

    public String getNow() {
        return now;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public int getCurrent_submit() {
        return current_submit;
    }

    public int getMax_submits() {
        return max_submits;
    }

    public boolean isHas_subjective() {
        return has_subjective;
    }

    public double getGrade() {
        return grade;
    }

    public List<ItemsBeanX> getItems() {
        return items;
    }

    public void setItems(List<ItemsBeanX> items) {
        this.items = items;
    }

    public int getSeqNum() {
        return seqNum;
    }

    public void setSeqNum(int seqNum) {
        this.seqNum = seqNum;
    }

    /**
     * One item: type "0" is a video, "4" a courseware page and "7" a live class; watched is true
     * once a courseware page was opened. itemNum and clickable are only set locally, for the
     * download lists.
     */
    public static class ItemsBeanX implements Serializable {
        private String item_id;
        private String name;
        private String type;
        private boolean watched;
        /**
         * Languages of the mooc book of this item; null when the item has none.
         */
        private Object mooc_book_languages;
        private int itemNum;
        private boolean clickable;

        public String getItem_id() {
            return item_id;
        }

        public void setItem_id(String item_id) {
            this.item_id = item_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public boolean isWatched() {
            return watched;
        }

        public Object getMooc_book_languages() {
            return mooc_book_languages;
        }

        public int getItemNum() {
            return itemNum;
        }

        public void setItemNum(int itemNum) {
            this.itemNum = itemNum;
        }

        public boolean isClickable() {
            return clickable;
        }

        public void setClickable(boolean clickable) {
            this.clickable = clickable;
        }
    }
}

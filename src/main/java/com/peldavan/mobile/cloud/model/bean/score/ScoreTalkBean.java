package com.peldavan.mobile.cloud.model.bean.score;

/**
 * One row of the discussion score tab, built from the forum part of the score.
 */
public class ScoreTalkBean {

    private String name;
    private String count;
    private String score;
    private String total;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}

/*
 * A mutable data holder for one sub-chapter in a course list: its ID and name, the IDs of its
 * chapter and course, counts of videos, problems and video quizzes, a due date, a graded flag, a
 * watched percentage, two ordering numbers and a total video length. It has only two constructors,
 * getters, setters and toString; no field is checked or derived from another.
 */
package com.peldavan.mediaplayer.bean;

//课list表
public class SubChapterBean {
    private String subChapterID;//小节ID
    private String name;//小节名称
    private int videoQuatity;//视频数
    private int problemQuatity;//测验数
    /**
     * Video-quiz count, set by the seven-argument constructor or by setVideoQuizQuatity.
     */
    private int videoQuizQuatity;
    private String chapterID;//章ID
    private String courseID;//课程ID
    /**
     * The due date is kept as text; this class never parses it.
     */
    private String strDueDate;
    private boolean isGraded;
    /**
     * Stored and returned exactly as given; no range is enforced here.
     */
    private double watched_percent;
    public int getChapterNum() {
        return chapterNum;
    }
    public void setChapterNum(int chapterNum) {
        this.chapterNum = chapterNum;
    }
    /**
     * chapterNum and sequenceNum can be set only through their setters: the seven-argument
     * constructor leaves them at 0, and toString omits both.
     */
    private int chapterNum;
	private int sequenceNum;
    private int video_length; //视频总长度
    
    public int getSequenceNum() {
		return sequenceNum;
	}
	public void setSequenceNum(int sequenceNum) {
		this.sequenceNum = sequenceNum;
	}
    /**
     * The argument order courseID, chapterID, subChapterID differs from the field order, so
     * positional calls must follow this signature. strDueDate stays null, isGraded stays false,
     * and watched_percent, chapterNum, sequenceNum and video_length stay 0.
     */
    public SubChapterBean(String courseID, String chapterID, String subChapterID, String name, int videoQuatity,
                          int problemQuatity, int videoQuizQuatity) {
        this.subChapterID = subChapterID;
        this.name = name;
        this.videoQuatity = videoQuatity;
        this.problemQuatity = problemQuatity;
        this.chapterID = chapterID;
        this.courseID = courseID;
        this.videoQuizQuatity = videoQuizQuatity;

    }
    /**
     * Strings start null, numbers 0 and isGraded false until the setters fill them in.
     */
    public SubChapterBean() {

    }

    public String getSubChapterID() {
        return subChapterID;
    }
    public void setSubChapterID(String subChapterID) {
        this.subChapterID = subChapterID;
    }
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getVideoQuatity() {
        return videoQuatity;
    }

    public int getVideoQuizQuatity() {
        return videoQuizQuatity;
    }

    public void setVideoQuatity(int videoQuatity) {
        this.videoQuatity = videoQuatity;
    }
    public int getProblemQuatity() {
        return problemQuatity;
    }
    public void setProblemQuatity(int problemQuatity) {
        this.problemQuatity = problemQuatity;
    }

    public void setVideoQuizQuatity(int videoQuizQuatity) {
        this.videoQuizQuatity = videoQuizQuatity;
    }

    public String getChapterID() {
        return chapterID;
    }
    public void setChapterID(String chapterID) {
        this.chapterID = chapterID;
    }
    public String getCourseID() {
        return courseID;
    }
    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }
    @Override
    public String toString() {
        // Prints every field except chapterNum and sequenceNum, with strDueDate placed before
        // courseID.
        return "SubChapterBean{" +
                "subChapterID='" + subChapterID + '\'' +
                ", name='" + name + '\'' +
                ", videoQuatity=" + videoQuatity +
                ", problemQuatity=" + problemQuatity +
                ", videoQuizQuatity=" + videoQuizQuatity +
                ", chapterID='" + chapterID + '\'' +
                ", strDueDate='" + strDueDate + '\'' +
                ", courseID='" + courseID + '\'' +
                ", isGraded=" + isGraded +
                ", watched_percent=" + watched_percent +
                ", video_length=" + video_length +
                '}';
    }
    public String getStrDueDate() {
        return strDueDate;
    }
    public void setStrDueDate(String strDueDate) {
        this.strDueDate = strDueDate;
    }
    /**
     * The accessors for the isGraded field are named isGraded and setGraded.
     */
    public boolean isGraded() {
        return isGraded;
    }
    public void setGraded(boolean isGraded) {
        this.isGraded = isGraded;
    }
    public double getWatched_percent() {
        return watched_percent;
    }
    public void setWatched_percent(double watched_percent) {
        this.watched_percent = watched_percent;
    }

    public int getVideo_length() {
        return video_length;
    }

    public void setVideo_length(int video_length) {
        this.video_length = video_length;
    }


}

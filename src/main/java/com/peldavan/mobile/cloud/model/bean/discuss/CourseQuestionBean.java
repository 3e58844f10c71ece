package com.peldavan.mobile.cloud.model.bean.discuss;

/**
 * One question and answer of a course about page.
 */
public class CourseQuestionBean {

    private String question;
    private String answer;

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}

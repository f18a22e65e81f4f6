/*
 * Read-only holder for one question entry: its number, question text and answer text, all kept as
 * strings and exposed only through getters.
 */
package com.albetia.drivelearn.model;

/**
 * 客服页常见问题（questionlist）。
 */
public class ZsjQuestionListModel {

    private String question_num;
    private String question_content;
    private String answer_content;

    public String getQuestion_num() {
        return question_num;
    }

    public String getQuestion_content() {
        return question_content;
    }

    public String getAnswer_content() {
        return answer_content;
    }
}

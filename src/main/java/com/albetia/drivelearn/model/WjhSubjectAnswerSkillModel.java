/*
 * Holds one answer-method entry as three strings: an ID, a title and content text, each stored and
 * returned exactly as given.
 */
package com.albetia.drivelearn.model;

public class WjhSubjectAnswerSkillModel {

    /**
     * All three fields start null, so a getter called before its setter returns null and display
     * code must allow for that.
     */
    private String answer_method_content;
    private String answer_method_id;
    private String answer_method_title;

    public String getAnswer_method_content() {
        return answer_method_content;
    }

    public void setAnswer_method_content(String answer_method_content) {
        this.answer_method_content = answer_method_content;
    }

    public String getAnswer_method_title() {
        return answer_method_title;
    }

    public void setAnswer_method_title(String answer_method_title) {
        this.answer_method_title = answer_method_title;
    }

    public String getAnswer_method_id() {
        return answer_method_id;
    }

    public void setAnswer_method_id(String answer_method_id) {
        this.answer_method_id = answer_method_id;
    }
}

/*
 * Pairs an answer text with an int icon resource ID. The ID stays 0 until set, and nothing here
 * checks that it names a real resource.
 */
package com.albetia.drivelearn.model;

public class WjhSubjectAnswerModel {
    private String answer;
    private int iconResourceId;

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getIconResourceId() {
        return iconResourceId;
    }

    public void setIconResourceId(int iconResourceId) {
        this.iconResourceId = iconResourceId;
    }
}

/*
 * Describes one chapter of a subject: its ID, description, subject type, image path and question
 * count. Every value, including the numeric ones, is held as a String, so IDs and counts need
 * parsing before arithmetic or ordering.
 */
package com.albetia.drivelearn.model;

public class WjhSubjectChapterInfoModel {
    private String chapterId;// 1,
    private String chapterDesc; //交通信号",
    private String subjectType; //1",
    /**
     * Stored exactly as given. The sample beside it is a relative path, which this class never
     * resolves against any base.
     */
    private String chapterImg; //h/chapter_1.jpg",
    /**
     * Parsing is left to callers, who must handle null before the setter runs and text that is not
     * a number.
     */
    private String questionCount; //70"

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterDesc() {
        return chapterDesc;
    }

    public void setChapterDesc(String chapterDesc) {
        this.chapterDesc = chapterDesc;
    }

    public String getSubjectType() {
        return subjectType;
    }

    public void setSubjectType(String subjectType) {
        this.subjectType = subjectType;
    }

    public String getChapterImg() {
        return chapterImg;
    }

    public void setChapterImg(String chapterImg) {
        this.chapterImg = chapterImg;
    }

    public String getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(String questionCount) {
        this.questionCount = questionCount;
    }
}

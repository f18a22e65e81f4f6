/*
 * Holds one exam question together with its answer key and the user's own state for it. Every
 * field has a setter, so the question data, the collect flag and the recorded answer can each be
 * filled in field by field.
 */
package com.albetia.drivelearn.model;

import java.io.Serializable;

/**
 * 题库中的一道题（T_QuestionInfo），字段对应 DBManager 读出的列。
 * optiontype：0 判断，1 单选，2 多选；mediatype：0 无，1 图片，2 视频。
 * answer 为从 1 开始的选项号，多选用逗号分隔；answers 为选项的 JSON 数组。
 * isCollect、chooseAnswer 来自收藏表和答题记录。整题放进 Bundle/Intent，所以要可序列化。
 */
public class WjhSubjectQuestionModel implements Serializable {

    /**
     * questionid, mediatype and optiontype are ints, while chapterid and subjectType are strings,
     * so the first group is compared as numbers and the second as text.
     */
    private int questionid;
    private String question;
    private String explain;
    private int mediatype;
    /**
     * mediacontent only carries content when mediatype is 1 or 2.
     */
    private String mediacontent;
    private int optiontype;
    /**
     * For example, with optiontype 2 an answer of "1,3" marks the first and third entries of
     * answers as correct, counting from 1.
     */
    private String answer;// 正确答案
    private String answers;// 选项
    private String chapterid;
    private String chapterDesc;
    private String subjectType;// "1" 科目一，"2" 科目四
    private String isCollect;// "1" 已收藏
    /**
     * Both chooseAnswer and isCollect are null on a newly built object; only the value "1" in
     * isCollect means the question is collected.
     */
    private String chooseAnswer;// 用户选的答案

    public int getQuestionid() {
        return questionid;
    }

    public void setQuestionid(int questionid) {
        this.questionid = questionid;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public int getMediatype() {
        return mediatype;
    }

    public void setMediatype(int mediatype) {
        this.mediatype = mediatype;
    }

    public String getMediacontent() {
        return mediacontent;
    }

    public void setMediacontent(String mediacontent) {
        this.mediacontent = mediacontent;
    }

    public int getOptiontype() {
        return optiontype;
    }

    public void setOptiontype(int optiontype) {
        this.optiontype = optiontype;
    }

    public String getAnswer() {
        return answer;
    }

    /**
     * The setter stores any text without checking it; nothing ties the value to optiontype or to
     * the number of entries in answers.
     */
    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getAnswers() {
        return answers;
    }

    public void setAnswers(String answers) {
        this.answers = answers;
    }

    public void setChapterid(String chapterid) {
        this.chapterid = chapterid;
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

    public String getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    public String getChooseAnswer() {
        return chooseAnswer;
    }

    public void setChooseAnswer(String chooseAnswer) {
        this.chooseAnswer = chooseAnswer;
    }
}

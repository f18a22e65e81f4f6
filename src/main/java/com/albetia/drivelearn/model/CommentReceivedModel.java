/*
 * Holds a comment summary: a count, an overall average and two partial averages, plus the comment
 * list.
 */
package com.albetia.drivelearn.model;

import java.util.ArrayList;

/**
 * 我的评论信息
 */
public class CommentReceivedModel {

    /**
     * Counts and averages default to "0", so a summary with no data shows zeros rather than null.
     */
    private String comment_count = "0";
    private String avg_score = "0";
    private String avg_quality_score = "0"; //授课质量
    private String avg_attitude_score = "0";//服务态度
    /**
     * Starts empty rather than null; setComment_list stores whatever reference it is given, null
     * included.
     */
    private ArrayList<CoachCommentModel> comment_list = new ArrayList<>();

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public String getAvg_score() {
        return avg_score;
    }

    public void setAvg_score(String avg_score) {
        this.avg_score = avg_score;
    }

    /**
     * Returns the list itself, so a caller's edits change this model.
     */
    public ArrayList<CoachCommentModel> getComment_list() {
        return comment_list;
    }

    public void setComment_list(ArrayList<CoachCommentModel> comment_list) {
        this.comment_list = comment_list;
    }

    public String getAvg_quality_score() {
        return avg_quality_score;
    }

    public void setAvg_quality_score(String avg_quality_score) {
        this.avg_quality_score = avg_quality_score;
    }

    public String getAvg_attitude_score() {
        return avg_attitude_score;
    }

    public void setAvg_attitude_score(String avg_attitude_score) {
        this.avg_attitude_score = avg_attitude_score;
    }
}

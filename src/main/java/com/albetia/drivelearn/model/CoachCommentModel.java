/*
 * Holds one comment on a coach: its text, time, score and the commenting member's nickname and
 * head image, all as strings.
 */
package com.albetia.drivelearn.model;

public class CoachCommentModel {

    /**
     * Every field starts as null, so display code must cope with any of them being missing.
     */
    private String comment_content;
    private String add_time;
    /**
     * member_avg_score is a string; using it as a number needs parsing, with null or bad text
     * handled.
     */
    private String member_avg_score;
    private String member_nick_name;
    private String member_head_image;

    public String getComment_content() {
        return comment_content;
    }

    public void setComment_content(String comment_content) {
        this.comment_content = comment_content;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getMember_avg_score() {
        return member_avg_score;
    }

    public void setMember_avg_score(String member_avg_score) {
        this.member_avg_score = member_avg_score;
    }

    public String getMember_head_image() {
        return member_head_image;
    }

    public void setMember_head_image(String member_head_image) {
        this.member_head_image = member_head_image;
    }

    public String getMember_nick_name() {
        return member_nick_name;
    }

    public void setMember_nick_name(String member_nick_name) {
        this.member_nick_name = member_nick_name;
    }
}

package com.albetia.drivelearn.model;

/**
 * 回复下的一条评论：user_id 回复 puser_id。
 */
public class TopicReplyCommentModel {

    private String user_id;
    private String nick_name;
    private String puser_id;
    private String pnick_name;
    private String content;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getPuser_id() {
        return puser_id;
    }

    public void setPuser_id(String puser_id) {
        this.puser_id = puser_id;
    }

    public String getPnick_name() {
        return pnick_name;
    }

    public void setPnick_name(String pnick_name) {
        this.pnick_name = pnick_name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

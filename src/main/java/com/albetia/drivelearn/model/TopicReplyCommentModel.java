/*
 * Holds one comment under a reply as read-only strings: the writer's id and nickname, the id and
 * nickname of the user it addresses (the p-prefixed pair), and the text.
 */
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

    public String getNick_name() {
        return nick_name;
    }

    public String getPuser_id() {
        return puser_id;
    }

    public String getPnick_name() {
        return pnick_name;
    }

    public String getContent() {
        return content;
    }
}

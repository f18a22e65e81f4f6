/*
 * Describes one of the user's replies together with its topic: the topic's id, title, thumbnail
 * and author, the replier's avatar and nickname, the reply text and time, a like flag, and the
 * nested comments. Every field is read-only, and comment_list starts as an empty list.
 */
package com.albetia.drivelearn.model;

import java.util.ArrayList;

/**
 * 我的回复（topiccommentlist）。is_praise 为 "1" 时这一条是点赞。comment_list 不能为空。
 */
public class TopicMyReplyModel {

    /**
     * comment_id identifies the reply itself, while topic_id points at the topic the reply belongs
     * to.
     */
    private String comment_id;
    private String topic_id;
    private String title;// 话题标题
    private String thumb_img;
    private String publish_user_name;// 话题作者
    private String user_image;
    private String comment_nick_name;
    private String content;
    private String publish_time;
    private String is_praise;
    private ArrayList<TopicReplyCommentModel> comment_list = new ArrayList<>();

    public String getTopic_id() {
        return topic_id;
    }

    public String getTitle() {
        return title;
    }

    public String getThumb_img() {
        return thumb_img;
    }

    public String getPublish_user_name() {
        return publish_user_name;
    }

    public String getUser_image() {
        return user_image;
    }

    public String getComment_nick_name() {
        return comment_nick_name;
    }

    public String getContent() {
        return content;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public String getIs_praise() {
        return is_praise;
    }

    /**
     * Returns the live list, not a copy, so any changes made through it alter this reply.
     */
    public ArrayList<TopicReplyCommentModel> getComment_list() {
        return comment_list;
    }

    public String getComment_id() {
        return comment_id;
    }
}

package com.albetia.drivelearn.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 我的留言（msgboardlist / addmsgboardinfo）和客服回复。
 */
public class ZsjMsgBoardModel implements Serializable {

    private String msg_content;
    private String add_time;
    private String reply_content;
    private ArrayList<ZsjMsgBoardGalleryModel> gallery_list;

    public String getMsg_content() {
        return msg_content;
    }

    public void setMsg_content(String msg_content) {
        this.msg_content = msg_content;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getReply_content() {
        return reply_content;
    }

    public void setReply_content(String reply_content) {
        this.reply_content = reply_content;
    }

    public ArrayList<ZsjMsgBoardGalleryModel> getGallery_list() {
        return gallery_list;
    }

    public void setGallery_list(ArrayList<ZsjMsgBoardGalleryModel> gallery_list) {
        this.gallery_list = gallery_list;
    }
}

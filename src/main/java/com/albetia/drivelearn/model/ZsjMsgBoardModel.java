/*
 * Holds one message-board entry as read-only data: the message text, when it was added, the reply
 * text and a list of attached gallery entries. There are no setters, and any field never filled
 * reads back as null. It is Serializable, so serializing it also requires ZsjMsgBoardGalleryModel
 * to be serializable.
 */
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

    public String getAdd_time() {
        return add_time;
    }

    public String getReply_content() {
        return reply_content;
    }

    public ArrayList<ZsjMsgBoardGalleryModel> getGallery_list() {
        return gallery_list;
    }
}

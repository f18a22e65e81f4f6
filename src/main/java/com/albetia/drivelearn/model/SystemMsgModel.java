/*
 * Holds one system message: its id, type code, read state, title, HTML body and time.
 */
package com.albetia.drivelearn.model;

/**
 * 系统消息（systemlist / systeminfo）。type：0 详情，1/2 商城订单，3 我的话题，4 我的留言；
 * state 是 R.array.system_msg_state 的下标，看过后本地置为 "2"。content 是 HTML。
 */
public class SystemMsgModel {

    private String system_id;
    private String type;
    private String state;
    private String title;
    private String content;
    private String add_time;

    public String getSystem_id() {
        return system_id;
    }

    public String getType() {
        return type;
    }

    public String getState() {
        return state;
    }

    /**
     * This is the only setter, so marking a message read changes just this in-memory copy; nothing
     * in this class sends the change anywhere.
     */
    public void setState(String state) {
        this.state = state;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getAdd_time() {
        return add_time;
    }
}

/*
 * Holds the fields of one pass-through push message: the title, the body, a type code that chooses
 * the target screen, and logid.
 */
package com.albetia.drivelearn.model;

/**
 * 个推透传消息的内容（明文 JSON）。type 同系统消息：0/-1 详情，1/2 商城订单，3 我的话题，4 我的留言。
 */
public class PushModel {

    private String title;
    private String content;
    /**
     * type is a string code, so matching must compare text such as "1", not numbers.
     */
    private String type;
    private String logid;// type 1/2 时是订单 id

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public String getLogid() {
        return logid;
    }
}

/*
 * Records one points change as read-only strings: its type text, the amount, the balance after the
 * change and when it happened.
 */
package com.albetia.drivelearn.model;

/**
 * 一条积分变化记录。
 */
public class PointsModel {

    private String type_str;// 类型
    private String change_point;// 变化的积分
    private String user_point;// 变化后的积分
    private String add_time;

    public String getType_str() {
        return type_str;
    }

    public String getChange_point() {
        return change_point;
    }

    public String getUser_point() {
        return user_point;
    }

    public String getAdd_time() {
        return add_time;
    }
}

/*
 * Bundles the state of the points page: the total, today's sign-in flag, the streak length and the
 * change records. The three scalar fields have setters, so the page can update them in place. The
 * list is initialised empty, so the getter of a fresh object never returns null.
 */
package com.albetia.drivelearn.model;

import java.util.ArrayList;

/**
 * 我的积分（pointchangerecord）：总积分、今天是否已签到（"1" 已签）、连续签到天数和积分记录。
 */
public class PointsInfoModel {

    private String user_points;
    private String is_sign;
    private String few_days;
    private ArrayList<PointsModel> user_points_list = new ArrayList<>();

    public String getUser_points() {
        return user_points;
    }

    public void setUser_points(String user_points) {
        this.user_points = user_points;
    }

    public String getIs_sign() {
        return is_sign;
    }

    public void setIs_sign(String is_sign) {
        this.is_sign = is_sign;
    }

    public String getFew_days() {
        return few_days;
    }

    public void setFew_days(String few_days) {
        this.few_days = few_days;
    }

    /**
     * Returns the live list, not a copy, so any changes a caller makes alter this object.
     */
    public ArrayList<PointsModel> getUser_points_list() {
        return user_points_list;
    }
}

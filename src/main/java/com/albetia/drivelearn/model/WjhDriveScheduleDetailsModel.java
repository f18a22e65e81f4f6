/*
 * Holds one schedule entry: its user schedule id, the time it was added and its name. All three
 * fields are strings that start null, each with a plain getter and setter.
 */
package com.albetia.drivelearn.model;

/**
 * 行程详细列表
 */

public class WjhDriveScheduleDetailsModel {
    private String user_schedule_id;
    /**
     * add_time is kept as text exactly as assigned; no date parsing happens here.
     */
    private String add_time;
    private String schedule_name;

    public String getSchedule_name() {
        return schedule_name;
    }

    public void setSchedule_name(String schedule_name) {
        this.schedule_name = schedule_name;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getUser_schedule_id() {
        return user_schedule_id;
    }

    public void setUser_schedule_id(String user_schedule_id) {
        this.user_schedule_id = user_schedule_id;
    }
}

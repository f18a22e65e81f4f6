/*
 * Holds one selectable day as two read-only strings: the weekday label and the date text.
 */
package com.albetia.drivelearn.model;

/**
 * 预约页的一天：星期和日期（作为 appointment_time 发回）。
 */
public class WjhCoachAppointWeekModel {

    private String week_day;
    private String date_time;

    public String getWeek_day() {
        return week_day;
    }

    public String getDate_time() {
        return date_time;
    }
}

/*
 * Pairs the bookable days with the bookable time slots for a coach, as two separate lists. Neither
 * list has an initializer, so both getters return null until the matching setter runs; callers
 * should check for null before iterating.
 */
package com.albetia.drivelearn.model;

import java.util.ArrayList;

/**
 * 教练可预约的日期和时间
 */

public class WjhCoachAppointDateModel {
    /**
     * The two lists are not linked by index or key here, so which slots belong to which day is not
     * kept by this class.
     */
    private ArrayList<WjhCoachAppointWeekModel> week_day_list;
    private ArrayList<WjhCoachAppointTimeModel> time_seting_list;

    public ArrayList<WjhCoachAppointWeekModel> getWeek_day_list() {
        return week_day_list;
    }

    public void setWeek_day_list(ArrayList<WjhCoachAppointWeekModel> week_day_list) {
        this.week_day_list = week_day_list;
    }

    public ArrayList<WjhCoachAppointTimeModel> getTime_seting_list() {
        return time_seting_list;
    }

    public void setTime_seting_list(ArrayList<WjhCoachAppointTimeModel> time_seting_list) {
        this.time_seting_list = time_seting_list;
    }
}

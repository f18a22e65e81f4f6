/*
 * Describes one bookable time slot: its start and end, whether it is booked, its id and a
 * selection flag. The four slot fields start null, while is_select starts as the string "0" on
 * every new instance.
 */
package com.albetia.drivelearn.model;

import com.albetia.hhbaseutils.imp.Ignore;

public class WjhCoachAppointTimeModel {
    private String start_time;
    private String end_time;
    private String is_appointment;
    private  String time_seting_id;

    /*本地选中状态，不参与解析*/
    @Ignore
    private String is_select = "0";

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getTime_seting_id() {
        return time_seting_id;
    }

    public void setTime_seting_id(String time_seting_id) {
        this.time_seting_id = time_seting_id;
    }

    /**
     * is_appointment is a string flag; nothing here converts it or ties it to is_select.
     */
    public String getIs_appointment() {
        return is_appointment;
    }

    public void setIs_appointment(String is_appointment) {
        this.is_appointment = is_appointment;
    }

    public String getIs_select() {
        return is_select;
    }

    public void setIs_select(String is_select) {
        this.is_select = is_select;
    }
}

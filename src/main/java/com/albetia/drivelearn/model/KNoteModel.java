/*
 * Holds one exam appointment record: exam room, appointment time, deal state and its text, add
 * time, memo and ID, all as strings.
 */
package com.albetia.drivelearn.model;

public class KNoteModel {
    private String exam_room_name;//考场
    /**
     * Times are kept as strings exactly as set; no parsing or ordering happens here.
     */
    private String appointment_exam_time;
    /**
     * deal_state and deal_state_str are set independently, and changing one never updates the
     * other.
     */
    private String deal_state;
    private String deal_state_str;
    private String add_time;
    /**
     * memo may stay null, like every field here, since none has a default.
     */
    private String memo;
    /**
     * appointment_exam_id is the only identifier field in this record.
     */
    private String appointment_exam_id;

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getDeal_state() {
        return deal_state;
    }

    public void setDeal_state(String deal_state) {
        this.deal_state = deal_state;
    }

    public String getAppointment_exam_time() {
        return appointment_exam_time;
    }

    public void setAppointment_exam_time(String appointment_exam_time) {
        this.appointment_exam_time = appointment_exam_time;
    }

    public String getDeal_state_str() {
        return deal_state_str;
    }

    public void setDeal_state_str(String deal_state_str) {
        this.deal_state_str = deal_state_str;
    }

    public String getExam_room_name() {
        return exam_room_name;
    }

    public void setExam_room_name(String exam_room_name) {
        this.exam_room_name = exam_room_name;
    }

    public String getAppointment_exam_id() {
        return appointment_exam_id;
    }

    public void setAppointment_exam_id(String appointment_exam_id) {
        this.appointment_exam_id = appointment_exam_id;
    }
}

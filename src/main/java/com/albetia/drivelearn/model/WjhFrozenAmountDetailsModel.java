/*
 * Holds one frozen amount record: when it was added, the changed fee, the record id, a nick name
 * and a transform flag with a matching text form. Every field is a string that starts null, each
 * with a plain getter and setter.
 */
package com.albetia.drivelearn.model;

public class WjhFrozenAmountDetailsModel {
    private String add_time;
    /**
     * change_fees is kept as text, so any arithmetic on amounts needs parsing outside this class.
     */
    private String change_fees;
    private String frozen_record_id;
    private String nick_name;
    /**
     * is_trans_form and is_trans_form_str are set independently; nothing here keeps the flag and
     * its text consistent.
     */
    private String is_trans_form;
    private String is_trans_form_str;

    public String getIs_trans_form() {
        return is_trans_form;
    }

    public void setIs_trans_form(String is_trans_form) {
        this.is_trans_form = is_trans_form;
    }

    public String getIs_trans_form_str() {
        return is_trans_form_str;
    }

    public void setIs_trans_form_str(String is_trans_form_str) {
        this.is_trans_form_str = is_trans_form_str;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getChange_fees() {
        return change_fees;
    }

    public void setChange_fees(String change_fees) {
        this.change_fees = change_fees;
    }

    public String getFrozen_record_id() {
        return frozen_record_id;
    }

    public void setFrozen_record_id(String frozen_record_id) {
        this.frozen_record_id = frozen_record_id;
    }
}

/*
 * Describes one retest option per licence type: its type ID, type name, fee and setting ID, plus a
 * local selection flag. Every value is a String passed through unchanged, so IDs and fees must be
 * converted before any numeric use.
 */
package com.albetia.drivelearn.model;

import com.albetia.hhbaseutils.imp.Ignore;

public class WjhReTestSubjectModel {
    private String car_subject_type; //驾照类型ID
    private String retest_fees; // 费用
    private String retest_setting_id; //设置ID
    private String car_subject_type_name; //驾照类型名称
    /**
     * Preset to "0", so a new object starts unselected. The flag is text, so checks must compare
     * strings rather than test a boolean. It carries the Ignore annotation, unlike the other
     * fields.
     */
    private @Ignore
    String isChoose = "0"; // 是否选中

    public String getRetest_fees() {
        return retest_fees;
    }

    public void setRetest_fees(String retest_fees) {
        this.retest_fees = retest_fees;
    }

    public String getCar_subject_type() {
        return car_subject_type;
    }

    public void setCar_subject_type(String car_subject_type) {
        this.car_subject_type = car_subject_type;
    }

    public String getRetest_setting_id() {
        return retest_setting_id;
    }

    public void setRetest_setting_id(String retest_setting_id) {
        this.retest_setting_id = retest_setting_id;
    }

    public String getCar_subject_type_name() {
        return car_subject_type_name;
    }

    public void setCar_subject_type_name(String car_subject_type_name) {
        this.car_subject_type_name = car_subject_type_name;
    }

    public String getIsChoose() {
        return isChoose;
    }

    public void setIsChoose(String isChoose) {
        this.isChoose = isChoose;
    }
}

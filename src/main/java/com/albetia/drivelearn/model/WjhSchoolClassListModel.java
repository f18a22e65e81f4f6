package com.albetia.drivelearn.model;

/**
 * 驾校班型（drivingschoolclasslist）。
 */
public class WjhSchoolClassListModel {

    private String class_id;
    private String class_name;
    private String apply_price;
    private String study_hour;

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public String getApply_price() {
        return apply_price;
    }

    public void setApply_price(String apply_price) {
        this.apply_price = apply_price;
    }

    public String getStudy_hour() {
        return study_hour;
    }

    public void setStudy_hour(String study_hour) {
        this.study_hour = study_hour;
    }
}

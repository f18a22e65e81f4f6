/*
 * Describes one driving-school class option: its id, name, enrolment price and study hours, all as
 * read-only strings, so the price needs parsing before any arithmetic.
 */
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

    public String getClass_name() {
        return class_name;
    }

    public String getApply_price() {
        return apply_price;
    }

    public String getStudy_hour() {
        return study_hour;
    }
}

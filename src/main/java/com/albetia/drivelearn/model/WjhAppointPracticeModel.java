/*
 * Describes one driving school offered for booking practice, with its id, name, distance, a coach
 * and car summary string and an image. Every field is a string that starts null, read and written
 * only through its own getter and setter pair.
 */
package com.albetia.drivelearn.model;

/**
 * 预约练车驾校model
 */

public class WjhAppointPracticeModel {
    private String driving_school_id;
    private String driving_school_name;
    /**
     * The distance is held as text with no unit or number type, so sorting by it needs parsing
     * outside this class.
     */
    private String distance;
    /**
     * coach_car_str is also kept as a single string; this class does not split it into parts.
     */
    private String coach_car_str;
    private String thumb_img;

    public String getThumb_img() {
        return thumb_img;
    }

    public void setThumb_img(String thumb_img) {
        this.thumb_img = thumb_img;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getCoach_car_str() {
        return coach_car_str;
    }

    public void setCoach_car_str(String coach_car_str) {
        this.coach_car_str = coach_car_str;
    }

    public String getDriving_school_name() {
        return driving_school_name;
    }

    public void setDriving_school_name(String driving_school_name) {
        this.driving_school_name = driving_school_name;
    }

    public String getDriving_school_id() {
        return driving_school_id;
    }

    public void setDriving_school_id(String driving_school_id) {
        this.driving_school_id = driving_school_id;
    }
}

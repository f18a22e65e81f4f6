/*
 * Holds one driving school shown on the main page: its id, name and image, each a string that
 * starts null with a plain getter and setter.
 */
package com.albetia.drivelearn.model;

public class WjhMainDriveSchoolModel {
    private String driving_school_id;
    private String driving_school_name;
    private String thumb_img;

    public String getThumb_img() {
        return thumb_img;
    }

    public void setThumb_img(String thumb_img) {
        this.thumb_img = thumb_img;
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

/*
 * Collects the main page data: advert, driving school and coach lists plus an info count and two
 * user flags. None of the lists has an initializer, so every getter returns null until its setter
 * runs, and callers should check before iterating.
 */
package com.albetia.drivelearn.model;

import java.util.ArrayList;

public class WjhMainPageDataModel {
    /**
     * The advert entries are the same type used by TopicMainModel, so both screens share one
     * advert shape.
     */
    private ArrayList<WjhMainAdvertModel> advert_list;
    private ArrayList<WjhMainDriveSchoolModel> driving_school_list;
    private ArrayList<WjhMainCoachModel> coach_list;
    /**
     * info_count is a count stored as text, so showing a badge or comparing it with zero needs
     * parsing.
     */
    private String info_count;
    /**
     * is_student and is_third_user are string flags; this class does not interpret their values.
     */
    private String is_student;
    private String is_third_user;

    public ArrayList<WjhMainAdvertModel> getAdvert_list() {
        return advert_list;
    }

    public void setAdvert_list(ArrayList<WjhMainAdvertModel> advert_list) {
        this.advert_list = advert_list;
    }

    public ArrayList<WjhMainDriveSchoolModel> getDriving_school_list() {
        return driving_school_list;
    }

    public void setDriving_school_list(ArrayList<WjhMainDriveSchoolModel> driving_school_list) {
        this.driving_school_list = driving_school_list;
    }

    public ArrayList<WjhMainCoachModel> getCoach_list() {
        return coach_list;
    }

    public void setCoach_list(ArrayList<WjhMainCoachModel> coach_list) {
        this.coach_list = coach_list;
    }

    public String getInfo_count() {
        return info_count;
    }

    public void setInfo_count(String info_count) {
        this.info_count = info_count;
    }

    public String getIs_student() {
        return is_student;
    }

    public void setIs_student(String is_student) {
        this.is_student = is_student;
    }

    public String getIs_third_user() {
        return is_third_user;
    }

    public void setIs_third_user(String is_third_user) {
        this.is_third_user = is_third_user;
    }
}

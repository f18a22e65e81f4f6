/*
 * Holds the detail of one driving school: id, name, phone, address, latitude and longitude,
 * description, a coach and car summary and a list of gallery images. The strings start null, and
 * so does the gallery list, because it has no initializer, unlike the topic models' lists.
 */
package com.albetia.drivelearn.model;

import java.util.ArrayList;

/**
 * 驾校详情
 */

public class WjhDriveSchoolDetailsModel {

    private String driving_school_id;
    private String driving_school_name;
    private String driving_school_tel;
    private String address_detail;
    /**
     * Latitude and longitude are stored as strings, so any map or distance use must parse them and
     * deal with a null or non-numeric value.
     */
    private String lat;
    private String lng;
    private String driving_school_desc;
    private String coach_car_str;
    /**
     * Each entry implements the image interfaces, so this list can be handed to image views
     * directly; it stays null until setGallery_list is called.
     */
    private ArrayList<WjhDriveSchoolDetailsGalleryModel> gallery_list;

    /**
     * Each accessor below only returns or assigns its field; setters store references as given,
     * with no copy or check.
     */
    public String getCoach_car_str() {
        return coach_car_str;
    }

    public void setCoach_car_str(String coach_car_str) {
        this.coach_car_str = coach_car_str;
    }

    public String getDriving_school_desc() {
        return driving_school_desc;
    }

    public void setDriving_school_desc(String driving_school_desc) {
        this.driving_school_desc = driving_school_desc;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getAddress_detail() {
        return address_detail;
    }

    public void setAddress_detail(String address_detail) {
        this.address_detail = address_detail;
    }

    public String getDriving_school_tel() {
        return driving_school_tel;
    }

    public void setDriving_school_tel(String driving_school_tel) {
        this.driving_school_tel = driving_school_tel;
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

    /**
     * Returns the list reference itself, so a caller must check for null before iterating it.
     */
    public ArrayList<WjhDriveSchoolDetailsGalleryModel> getGallery_list() {
        return gallery_list;
    }

    public void setGallery_list(ArrayList<WjhDriveSchoolDetailsGalleryModel> gallery_list) {
        this.gallery_list = gallery_list;
    }
}

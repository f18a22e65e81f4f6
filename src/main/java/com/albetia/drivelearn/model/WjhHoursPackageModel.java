/*
 * Describes one study hour package: id, image, title, given and base study hours, price, stock and
 * a special flag. It implements Serializable, and every field is a string that starts null with
 * its own getter and setter.
 */
package com.albetia.drivelearn.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the default one is computed from the class structure, and
 * adding, removing or retyping a field changes it and breaks reading data written by the old
 * shape.
 */
public class WjhHoursPackageModel implements Serializable {
    private String package_id;
    private String thumb_img;
    private String package_title;
    /**
     * give_study_hour and study_hour are separate strings; any total of the two must be computed
     * by the caller after parsing.
     */
    private String give_study_hour;
    private String study_hour;
    /**
     * Price and stock are numeric in meaning but stored as text, so a null or non-numeric value
     * must be handled wherever they are used.
     */
    private String price;
    private String stock_num;
    private String is_special;

    public String getIs_special() {
        return is_special;
    }

    public void setIs_special(String is_special) {
        this.is_special = is_special;
    }

    public String getStock_num() {
        return stock_num;
    }

    public void setStock_num(String stock_num) {
        this.stock_num = stock_num;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStudy_hour() {
        return study_hour;
    }

    public void setStudy_hour(String study_hour) {
        this.study_hour = study_hour;
    }

    public String getGive_study_hour() {
        return give_study_hour;
    }

    public void setGive_study_hour(String give_study_hour) {
        this.give_study_hour = give_study_hour;
    }

    public String getPackage_title() {
        return package_title;
    }

    public void setPackage_title(String package_title) {
        this.package_title = package_title;
    }

    public String getThumb_img() {
        return thumb_img;
    }

    public void setThumb_img(String thumb_img) {
        this.thumb_img = thumb_img;
    }

    public String getPackage_id() {
        return package_id;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }
}

/*
 * Holds the data for the online sign-up page: the enrolment price, the notice text, the adverts,
 * and the title, text and link used when sharing.
 */
package com.albetia.drivelearn.model;

import java.util.ArrayList;

/**
 * 在线报名页数据（onlineregist）：价格、须知、广告和分享内容。advert_list 不能为空。
 */
public class WjhSignUpModel {

    private String apply_price;
    private String apply_notice_content;
    /**
     * The list is initialised empty, so a fresh object returns an empty list rather than null; the
     * getter returns this live list, not a copy.
     */
    private ArrayList<WjhMainAdvertModel> advert_list = new ArrayList<>();
    private String share_title;
    private String share_content;
    private String share_url;

    public String getApply_price() {
        return apply_price;
    }

    public String getApply_notice_content() {
        return apply_notice_content;
    }

    public ArrayList<WjhMainAdvertModel> getAdvert_list() {
        return advert_list;
    }

    public String getShare_title() {
        return share_title;
    }

    public String getShare_content() {
        return share_content;
    }

    public String getShare_url() {
        return share_url;
    }
}

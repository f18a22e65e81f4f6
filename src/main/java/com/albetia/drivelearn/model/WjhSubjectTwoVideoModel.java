/*
 * Holds one video entry as five strings: an ID, a title, a video file path and two image paths.
 * Values pass through unchanged, and the sample on the URL field is a relative path that this
 * class never resolves against any base address.
 */
package com.albetia.drivelearn.model;

public class WjhSubjectTwoVideoModel {

    /**
     * Kept as a String even though the sample value is numeric, so ordering by ID compares text,
     * not numbers.
     */
    private String    car_video_id;    //": "1",
    private String   car_video_title;    //": "\u7535\u52a8\u81ea\u884c\u8f66\u6084\u6084\u70ed\uff01\u5b66\u4f1a\u8fd9\u6837\u7684\u9a91\u4e58\u2026\u2026",
    private String   car_video_url;    //": "2017-05-29\/5dd32811a1d0bf73601d93691cff4e0f.mp4",
    /**
     * Both image fields have empty sample values, so code showing a cover must allow an empty
     * string as well as null.
     */
    private  String   big_img;    //": "",
    private  String   source_img;    //": "",
    public String getSource_img() {
        return source_img;
    }

    public void setSource_img(String source_img) {
        this.source_img = source_img;
    }

    public String getBig_img() {
        return big_img;
    }

    public void setBig_img(String big_img) {
        this.big_img = big_img;
    }

    public String getCar_video_url() {
        return car_video_url;
    }

    public void setCar_video_url(String car_video_url) {
        this.car_video_url = car_video_url;
    }

    public String getCar_video_title() {
        return car_video_title;
    }

    public void setCar_video_title(String car_video_title) {
        this.car_video_title = car_video_title;
    }

    public String getCar_video_id() {
        return car_video_id;
    }

    public void setCar_video_id(String car_video_id) {
        this.car_video_id = car_video_id;
    }
}

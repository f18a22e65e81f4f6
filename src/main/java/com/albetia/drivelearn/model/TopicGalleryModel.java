package com.albetia.drivelearn.model;

import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;

/**
 * 话题图片（TopicInfoModel.topic_gallery）。
 */
public class TopicGalleryModel implements HHSmallBigImageImp {

    private String thumb_img;
    private String big_img;

    public String getThumb_img() {
        return thumb_img;
    }

    public void setThumb_img(String thumb_img) {
        this.thumb_img = thumb_img;
    }

    public String getBig_img() {
        return big_img;
    }

    public void setBig_img(String big_img) {
        this.big_img = big_img;
    }

    @Override
    public String getDefaultImage() {
        return thumb_img;
    }

    @Override
    public String getBigImage() {
        return big_img;
    }
}

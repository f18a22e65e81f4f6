/*
 * Maps a topic image's two URLs onto HHSmallBigImageImp: getDefaultImage returns thumb_img and
 * getBigImage returns big_img. Any code that works through that interface therefore gets the
 * thumbnail as the default image and big_img as the large one.
 */
package com.albetia.drivelearn.model;

import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;

/**
 * 话题图片（TopicInfoModel.topic_gallery）。
 */
public class TopicGalleryModel implements HHSmallBigImageImp {

    private String thumb_img;
    private String big_img;

    @Override
    public String getDefaultImage() {
        return thumb_img;
    }

    @Override
    public String getBigImage() {
        return big_img;
    }
}

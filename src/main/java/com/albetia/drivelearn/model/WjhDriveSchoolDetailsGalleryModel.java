/*
 * Holds one gallery image with an id and two image strings, and implements two image interfaces
 * used for pager and small-to-large image display. Both interface methods return big_img, so
 * source_img is reachable only through its own getter.
 */
package com.albetia.drivelearn.model;

import com.albetia.hhbaseutils.imp.HHImageViewPagerImp;
import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;

public class WjhDriveSchoolDetailsGalleryModel implements HHImageViewPagerImp, HHSmallBigImageImp {
    private String gallery_id;
    private String source_img;
    private String big_img;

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

    public String getGallery_id() {
        return gallery_id;
    }

    public void setGallery_id(String gallery_id) {
        this.gallery_id = gallery_id;
    }

    /**
     * Returns big_img rather than source_img, so the default image and the big image are the same
     * value; if big_img is null, both methods return null.
     */
    @Override
    public String getDefaultImage() {
        return big_img;
    }

    @Override
    public String getBigImage() {
        return big_img;
    }
}

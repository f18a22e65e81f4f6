/*
 * Holds one advert entry with id, title, image, type, key id and link, and maps five of these onto
 * the CommonAdvertImageImp methods. Code that uses the interface therefore sees big_img as the
 * image, advert_type as the type, key_id as the id, link_url as the link and advert_title as the
 * title.
 */
package com.albetia.drivelearn.model;

import com.albetia.drivelearn.imp.CommonAdvertImageImp;

public class WjhMainAdvertModel implements CommonAdvertImageImp {
    private String advert_id;
    private String advert_title;
    private String big_img;
    private String advert_type;
    private String key_id;
    private String link_url;

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public String getKey_id() {
        return key_id;
    }

    public void setKey_id(String key_id) {
        this.key_id = key_id;
    }

    public String getAdvert_type() {
        return advert_type;
    }

    public void setAdvert_type(String advert_type) {
        this.advert_type = advert_type;
    }

    public String getBig_img() {
        return big_img;
    }

    public void setBig_img(String big_img) {
        this.big_img = big_img;
    }

    public String getAdvert_title() {
        return advert_title;
    }

    public void setAdvert_title(String advert_title) {
        this.advert_title = advert_title;
    }

    /**
     * advert_id is not exposed through the interface; only this getter returns it.
     */
    public String getAdvert_id() {
        return advert_id;
    }

    public void setAdvert_id(String advert_id) {
        this.advert_id = advert_id;
    }

    /**
     * Returns the same value as getBig_img, so both read one field.
     */
    @Override
    public String getImage() {
        return big_img;
    }

    @Override
    public String getType() {
        return advert_type;
    }

    /**
     * Returns key_id, not advert_id, so the id seen through the interface is the key of the
     * advert's target rather than the advert's own id.
     */
    @Override
    public String getId() {
        return key_id;
    }

    @Override
    public String getLinkUrl() {
        return link_url;
    }

    @Override
    public String getTitle() {
        return advert_title;
    }
}

/*
 * Read-only accessors that let different advert types be handled as one type.
 */
package com.albetia.drivelearn.imp;

/**
 * 通用的广告图片接口类型
 */
public interface CommonAdvertImageImp {
    String getId();

    String getLinkUrl();

    String getImage();

    String getType();

    String getTitle();
}

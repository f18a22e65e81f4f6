package com.albetia.drivelearn.model;

/**
 * 话题图片（TopicInfoModel.topic_gallery）。
 */
public class TopicGalleryModel {

}

package com.albetia.drivelearn.model;

/**
 * 话题列表中的一条（TopicListModel.topic_list）。
 */
public class TopicItemModel {

}

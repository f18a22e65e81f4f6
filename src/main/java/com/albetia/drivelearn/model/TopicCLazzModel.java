package com.albetia.drivelearn.model;

/**
 * 话题分类（TopicMainModel.topic_class_list）。
 */
public class TopicCLazzModel {

}

/*
 * Carries the data for the topic main screen: a list of advert entries and a list of topic class
 * entries. Both lists start empty, so a fresh instance never returns null from its getters until a
 * setter passes null in.
 */
package com.albetia.drivelearn.model;

import java.util.ArrayList;

/**
 * 话题主界面
 */

public class TopicMainModel {
    private ArrayList<WjhMainAdvertModel> advert_list = new ArrayList<>();
   /**
    * Each setter swaps in the given list reference as is, without copying it or checking it for
    * null.
    */
   private   ArrayList<TopicCLazzModel> topic_class_list = new ArrayList<>();

    public ArrayList<WjhMainAdvertModel> getAdvert_list() {
        return advert_list;
    }

    public void setAdvert_list(ArrayList<WjhMainAdvertModel> advert_list) {
        this.advert_list = advert_list;
    }

    public ArrayList<TopicCLazzModel> getTopic_class_list() {
        return topic_class_list;
    }

    public void setTopic_class_list(ArrayList<TopicCLazzModel> topic_class_list) {
        this.topic_class_list = topic_class_list;
    }
}

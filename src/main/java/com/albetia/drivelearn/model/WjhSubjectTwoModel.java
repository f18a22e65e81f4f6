/*
 * Groups a list of knowledge entries and a list of video entries in one object. The setters keep
 * the lists they are given, so later changes to those lists show through the getters, and both
 * lists are null until set.
 */
package com.albetia.drivelearn.model;

import java.util.ArrayList;

public class WjhSubjectTwoModel {

    private ArrayList<WjhSubjectTwoKnowledgeModel> car_knowledge_list;
    private ArrayList<WjhSubjectTwoVideoModel> car_video_list;

    public ArrayList<WjhSubjectTwoKnowledgeModel> getCar_knowledge_list() {
        return car_knowledge_list;
    }

    public void setCar_knowledge_list(ArrayList<WjhSubjectTwoKnowledgeModel> car_knowledge_list) {
        this.car_knowledge_list = car_knowledge_list;
    }

    public ArrayList<WjhSubjectTwoVideoModel> getCar_video_list() {
        return car_video_list;
    }

    public void setCar_video_list(ArrayList<WjhSubjectTwoVideoModel> car_video_list) {
        this.car_video_list = car_video_list;
    }
}

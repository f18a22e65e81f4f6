/*
 * Holds one knowledge entry as four strings: an ID, a name, a thumbnail image path and a link URL.
 * Each is stored and returned unchanged, with no validation.
 */
package com.albetia.drivelearn.model;

public class WjhSubjectTwoKnowledgeModel {
    private  String    car_knowledge_id;  //": "1",
    private  String   car_knowledge_name;    //": "\u7f51\u7ad9\u77e5\u8bc6",
    /**
     * The sample beside this field is empty, so code showing thumbnails should expect an empty
     * string as well as null.
     */
    private  String   thumb_img;    //": "",
    /**
     * Starts null until set, like the others; nothing here checks that it is a well-formed URL.
     */
    private  String   link_url;
    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public String getThumb_img() {
        return thumb_img;
    }

    public void setThumb_img(String thumb_img) {
        this.thumb_img = thumb_img;
    }

    public String getCar_knowledge_name() {
        return car_knowledge_name;
    }

    public void setCar_knowledge_name(String car_knowledge_name) {
        this.car_knowledge_name = car_knowledge_name;
    }

    public String getCar_knowledge_id() {
        return car_knowledge_id;
    }

    public void setCar_knowledge_id(String car_knowledge_id) {
        this.car_knowledge_id = car_knowledge_id;
    }


}

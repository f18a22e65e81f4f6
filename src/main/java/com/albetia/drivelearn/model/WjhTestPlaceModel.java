/*
 * Holds an exam room's ID and name and exposes them through CommonStringImp. Code written against
 * that interface can then list rooms by name and pick one by ID without knowing this class.
 */
package com.albetia.drivelearn.model;

import com.albetia.drivelearn.imp.CommonStringImp;

/**考试地点*/
public class WjhTestPlaceModel implements CommonStringImp {

    private String exam_room_id;//id
    private String exam_room_name;// 名字
    public String getExam_room_id() {
        return exam_room_id;
    }

    public void setExam_room_id(String exam_room_id) {
        this.exam_room_id = exam_room_id;
    }

    public String getExam_room_name() {
        return exam_room_name;
    }

    public void setExam_room_name(String exam_room_name) {
        this.exam_room_name = exam_room_name;
    }
    /**
     * getName and getId just return the two fields, so they reflect the latest setter calls and
     * return null before them.
     */
    @Override
    public String getName() {

        return exam_room_name;
    }

    @Override
    public String getId() {
        return exam_room_id;
    }
}

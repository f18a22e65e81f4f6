/*
 * Wraps one exam time string for use through CommonStringImp. The time doubles as the name, while
 * getId always returns an empty string, so an ID cannot tell two times apart.
 */
package com.albetia.drivelearn.model;

import com.albetia.drivelearn.imp.CommonStringImp;

public class WjhTestTimeModel implements CommonStringImp {

    private String exam_time;// 时间
    public String getExam_time() {
        return exam_time;
    }

    public void setExam_time(String exam_time) {
        this.exam_time = exam_time;
    }

    @Override
    public String getName() {
        return exam_time;
    }

    @Override
    public String getId() {
        return "";
    }
}

/*
 * Holds one region: its id, its name and its count of child regions.
 */
package com.albetia.drivelearn.model;

/**
 * 省市区（regionlist）。child_count 为 "0" 时没有下一级。
 */
public class WjhAreaModel {

    private String region_id;
    private String region_name;
    /**
     * The count is a string, so the no-children test is a text comparison with "0".
     */
    private String child_count;

    public String getRegion_id() {
        return region_id;
    }

    public String getRegion_name() {
        return region_name;
    }

    public String getChild_count() {
        return child_count;
    }
}

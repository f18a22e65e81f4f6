/*
 * Holds one image path picked for a topic post; the class never assigns it.
 */
package com.albetia.drivelearn.model;

/**
 * 发布话题时选择的一张图片。imgPath 为 "add" 时是末尾的添加按钮，不是文件。
 */
public class AddImgModel {

    private String imgPath;// 本地图片路径

    public String getImgPath() {
        return imgPath;
    }
}

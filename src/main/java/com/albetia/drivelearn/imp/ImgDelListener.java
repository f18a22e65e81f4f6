package com.albetia.drivelearn.imp;

/**
 * 上传图片删除图片的接口
 */
public interface ImgDelListener {

    /**
     * 删除某一项的图片
     *
     * @param position 位置
     */
    void delImg(int position);
}

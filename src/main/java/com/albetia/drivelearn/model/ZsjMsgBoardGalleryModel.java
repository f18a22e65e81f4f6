/*
 * Holds one message-board image: its own ID, the board's ID and three image paths (thumbnail,
 * large and source). It is Serializable, so instances can be written out with standard Java
 * serialization. Through HHSmallBigImageImp it offers a default and a large image, and both return
 * the large path. The thumbnail and source paths are therefore reached only through their own
 * getters.
 */
package com.albetia.drivelearn.model;

import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;

import java.io.Serializable;

public class ZsjMsgBoardGalleryModel implements Serializable, HHSmallBigImageImp {

    /**
     * msg_board_gallery_id : 1
     * msg_board_id : 1
     * thumb_img : 2017-05-05/8c1e0fb2d8c6031f652e46fe27875c1b.jpg
     * big_img : 2017-05-05/8c1e0fb2d8c6031f652e46fe27875c1b-big.jpg
     * source_img : 2017-05-05/8c1e0fb2d8c6031f652e46fe27875c1b-source.jpg
     */

    private String msg_board_gallery_id;
    private String msg_board_id;// 留言板ID
    private String thumb_img;// 缩略图
    private String big_img;// 大图
    private String source_img;// 原图

    public String getMsg_board_gallery_id() {
        return msg_board_gallery_id;
    }

    public void setMsg_board_gallery_id(String msg_board_gallery_id) {
        this.msg_board_gallery_id = msg_board_gallery_id;
    }

    public String getMsg_board_id() {
        return msg_board_id;
    }

    public void setMsg_board_id(String msg_board_id) {
        this.msg_board_id = msg_board_id;
    }

    public String getThumb_img() {
        return thumb_img;
    }

    public void setThumb_img(String thumb_img) {
        this.thumb_img = thumb_img;
    }

    public String getBig_img() {
        return big_img;
    }

    public void setBig_img(String big_img) {
        this.big_img = big_img;
    }

    public String getSource_img() {
        return source_img;
    }

    public void setSource_img(String source_img) {
        this.source_img = source_img;
    }

    /**
     * Returns big_img rather than thumb_img, so code that uses the interface loads the large file
     * even where a small preview is shown. Both interface getters return null until setBig_img
     * runs.
     */
    @Override
    public String getDefaultImage() {
        return big_img;
    }

    @Override
    public String getBigImage() {
        return big_img;
    }
}

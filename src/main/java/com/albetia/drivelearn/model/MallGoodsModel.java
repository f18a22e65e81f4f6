/*
 * Describes one points-mall item: its id, name, thumbnail, its price in points and in study hours,
 * and how many have been exchanged.
 */
package com.albetia.drivelearn.model;

/**
 * 积分商城商品（pointgoodslist）。
 */
public class MallGoodsModel {

    private String point_goods_id;
    private String point_goods_name;
    private String thumb_img;
    /**
     * Both prices are strings, so any sum or comparison needs parsing first.
     */
    private String points;// 所需积分
    private String study_hour;// 所需学时
    private String sale_num;// 已兑换数

    public String getPoint_goods_id() {
        return point_goods_id;
    }

    public String getPoint_goods_name() {
        return point_goods_name;
    }

    public String getThumb_img() {
        return thumb_img;
    }

    public String getPoints() {
        return points;
    }

    public String getStudy_hour() {
        return study_hour;
    }

    public String getSale_num() {
        return sale_num;
    }
}

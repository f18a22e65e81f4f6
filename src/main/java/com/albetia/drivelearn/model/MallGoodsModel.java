package com.albetia.drivelearn.model;

/**
 * 积分商城商品（pointgoodslist）。
 */
public class MallGoodsModel {

    private String point_goods_id;
    private String point_goods_name;
    private String thumb_img;
    private String points;// 所需积分
    private String study_hour;// 所需学时
    private String sale_num;// 已兑换数

    public String getPoint_goods_id() {
        return point_goods_id;
    }

    public void setPoint_goods_id(String point_goods_id) {
        this.point_goods_id = point_goods_id;
    }

    public String getPoint_goods_name() {
        return point_goods_name;
    }

    public void setPoint_goods_name(String point_goods_name) {
        this.point_goods_name = point_goods_name;
    }

    public String getThumb_img() {
        return thumb_img;
    }

    public void setThumb_img(String thumb_img) {
        this.thumb_img = thumb_img;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getStudy_hour() {
        return study_hour;
    }

    public void setStudy_hour(String study_hour) {
        this.study_hour = study_hour;
    }

    public String getSale_num() {
        return sale_num;
    }

    public void setSale_num(String sale_num) {
        this.sale_num = sale_num;
    }
}

/*
 * Holds one delivery address: its id, the recipient and phone, the province, city and district
 * each as an id plus a name, the street detail and the default flag. It is Serializable, so a
 * whole address can be placed in an Intent or Bundle as a single value.
 */
package com.albetia.drivelearn.model;

import java.io.Serializable;

/**
 * 收货地址（useraddresslist / adressdetail）。is_default："1" 默认，不能为空。
 */
public class WjhAddressListModel implements Serializable {

    private String id;
    private String consignee;// 收货人
    private String telphone;
    /**
     * Each region level keeps both an id and a name. The ids identify the region, and the names
     * are display text; nothing in this class keeps the two in step.
     */
    private String province_id;
    private String province_name;
    private String city_id;
    private String city_name;
    private String district_id;
    private String district_name;
    private String address;// 详细地址
    private String is_default;

    public String getId() {
        return id;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getTelphone() {
        return telphone;
    }

    public String getProvince_id() {
        return province_id;
    }

    public String getProvince_name() {
        return province_name;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getDistrict_id() {
        return district_id;
    }

    public String getDistrict_name() {
        return district_name;
    }

    public String getAddress() {
        return address;
    }

    public String getIs_default() {
        return is_default;
    }
}

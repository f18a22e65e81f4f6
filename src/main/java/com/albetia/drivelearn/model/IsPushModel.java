/*
 * Pairs a user ID with a push setting, both strings with no defaults, so the getters return null
 * until set.
 */
package com.albetia.drivelearn.model;

public class IsPushModel {
    private String is_push;
    private String user_id;

    public String getIs_push() {
        return is_push;
    }

    public void setIs_push(String is_push) {
        this.is_push = is_push;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}

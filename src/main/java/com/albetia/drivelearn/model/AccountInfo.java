/*
 * Holds one account record as four string fields with getters and setters; DefaultAccountModel
 * nests it as account_info.
 */
package com.albetia.drivelearn.model;

public class AccountInfo {

    /**
     * No defaults: each getter returns null until its setter is called.
     */
    private String user_account_id;
    /**
     * account_type is free text; nothing in this class limits its values.
     */
    private String account_type;
    private String user_account;
    private String card_master;

    public String getCard_master() {
        return card_master;
    }

    public void setCard_master(String card_master) {
        this.card_master = card_master;
    }

    public String getAccount_type() {
        return account_type;
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }

    public String getUser_account() {
        return user_account;
    }

    public void setUser_account(String user_account) {
        this.user_account = user_account;
    }

    public String getUser_account_id() {
        return user_account_id;
    }

    public void setUser_account_id(String user_account_id) {
        this.user_account_id = user_account_id;
    }
}

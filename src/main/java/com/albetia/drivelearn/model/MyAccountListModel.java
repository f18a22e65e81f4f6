/*
 * Describes one withdrawal account: its type, account number, holder name and default flag,
 * alongside the account and user ids.
 */
package com.albetia.drivelearn.model;

/**
 * 提现账户（myaccountlist）。account_type："0" 支付宝，其它 微信；is_default："0"/"1"。
 */
public class MyAccountListModel {

    private String user_account_id;
    private String user_id;
    private String account_type;
    private String user_account;// 账号
    private String card_master;// 户名
    private String is_default;

    public String getUser_account_id() {
        return user_account_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getAccount_type() {
        return account_type;
    }

    public String getUser_account() {
        return user_account;
    }

    public String getCard_master() {
        return card_master;
    }

    public String getIs_default() {
        return is_default;
    }

    /**
     * Only is_default can be changed, which lets a list mark an account as default in place;
     * nothing here clears the flag on other accounts, so keeping a single default is up to the
     * caller.
     */
    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }
}

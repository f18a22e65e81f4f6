/*
 * Holds a login name, a fee amount and a pay-password flag, with the account details nested as an
 * AccountInfo.
 */
package com.albetia.drivelearn.model;

import com.albetia.hhbaseutils.imp.InstanceModel;

public class DefaultAccountModel {

    private String login_name;
    private String user_fees;
    @InstanceModel
    private AccountInfo account_info;
    /**
     * is_set_pay_pwd is a string flag, not a boolean.
     */
    private String is_set_pay_pwd;

    public String getIs_set_pay_pwd() {
        return is_set_pay_pwd;
    }

    public void setIs_set_pay_pwd(String is_set_pay_pwd) {
        this.is_set_pay_pwd = is_set_pay_pwd;
    }

    public String getLogin_name() {
        return login_name;
    }

    public void setLogin_name(String login_name) {
        this.login_name = login_name;
    }

    public String getUser_fees() {
        return user_fees;
    }

    public void setUser_fees(String user_fees) {
        this.user_fees = user_fees;
    }

    public AccountInfo getAccount_info() {
        return account_info;
    }

    public void setAccount_info(AccountInfo account_info) {
        this.account_info = account_info;
    }


}

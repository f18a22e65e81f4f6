/*
 * One entry of an account's transaction log, kept as strings with getter and setter pairs.
 */
package com.albetia.drivelearn.model;

public class AmountWaterModel {

    /**
     * log_id              流水记录ID
     * account_balance     账户余额
     * account_change_fees 账户变动金额
     * log_title           流水记录标题
     * log_desc            流水记录描述
     * add_time            日志添加时间
     */

    private String log_id;
    /**
     * account_balance and account_change_fees are separate values; nothing here derives one from
     * the other, so both are kept as given.
     */
    private String account_balance;
    /**
     * The change amount keeps whatever sign and format it was set with; no arithmetic is done on
     * it here.
     */
    private String account_change_fees;
    private String log_title;
    private String log_desc;
    /**
     * add_time is stored as received; this class does no date parsing or formatting.
     */
    private String add_time;
    /**
     * is_income_str is the one field the doc above leaves out; like the others it is a plain
     * string with no default.
     */
    private String is_income_str;

    public String getIs_income_str() {
        return is_income_str;
    }

    public void setIs_income_str(String is_income_str) {
        this.is_income_str = is_income_str;
    }

    public String getAccount_balance() {
        return account_balance;
    }

    public void setAccount_balance(String account_balance) {
        this.account_balance = account_balance;
    }

    public String getAccount_change_fees() {
        return account_change_fees;
    }

    public void setAccount_change_fees(String account_change_fees) {
        this.account_change_fees = account_change_fees;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getLog_desc() {
        return log_desc;
    }

    public void setLog_desc(String log_desc) {
        this.log_desc = log_desc;
    }

    public String getLog_title() {
        return log_title;
    }

    public void setLog_title(String log_title) {
        this.log_title = log_title;
    }

    public String getLog_id() {
        return log_id;
    }

    public void setLog_id(String log_id) {
        this.log_id = log_id;
    }
}

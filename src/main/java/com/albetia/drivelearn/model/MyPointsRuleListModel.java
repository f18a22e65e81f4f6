/*
 * Pairs a points rule title with its points value as two read-only strings.
 */
package com.albetia.drivelearn.model;

/**
 * 积分规则（pointrulelist）：规则名和它给的积分。
 */
public class MyPointsRuleListModel {

    private String rule_title;// 规则
    private String points;// 积分

    public String getRule_title() {
        return rule_title;
    }

    public String getPoints() {
        return points;
    }
}

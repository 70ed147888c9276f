/*
 * Holds a seller account view: the balance, frozen amount and total income in UserinfoBean, this
 * month's income in MonthBean, and a list of SellerManagerAmountLogEntity entries. All money
 * values are Strings, so a caller must parse them before any sum. Each part stays null until its
 * setter is called.
 */
package com.renlenor.winemall.entity;

import java.util.List;

public class SellerManagerAccountEntity {

    private UserinfoBean userinfo;
    private MonthBean month;
    /**
     * Null until set; each entry carries its own add_time, remark and balance.
     */
    private List<SellerManagerAmountLogEntity> amount_log;

    public UserinfoBean getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserinfoBean userinfo) {
        this.userinfo = userinfo;
    }

    public MonthBean getMonth() {
        return month;
    }

    public void setMonth(MonthBean month) {
        this.month = month;
    }

    public List<SellerManagerAmountLogEntity> getAmount_log() {
        return amount_log;
    }

    public void setAmount_log(List<SellerManagerAmountLogEntity> amount_log) {
        this.amount_log = amount_log;
    }

    /**
     * This UserinfoBean is separate from SellerManagerEntity.UserinfoBean. It holds freeze and
     * income_total where the other holds amount, so the two cannot stand in for each other.
     */
    public static class UserinfoBean {

        private String balance;
        private String freeze;
        private String income_total;

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getFreeze() {
            return freeze;
        }

        public void setFreeze(String freeze) {
            this.freeze = freeze;
        }

        public String getIncome_total() {
            return income_total;
        }

        public void setIncome_total(String income_total) {
            this.income_total = income_total;
        }
    }

    public static class MonthBean {

        private String income;

        public String getIncome() {
            return income;
        }

        public void setIncome(String income) {
            this.income = income;
        }
    }
}

/*
 * Holds one account log entry: an add_time long with no unit fixed here, and a remark and a
 * balance as Strings, each returned as set.
 */
package com.renlenor.winemall.entity;

public class SellerManagerAmountLogEntity {

    private long add_time;
    private String remark;
    private String balance;

    public long getAdd_time() {
        return add_time;
    }

    public void setAdd_time(long add_time) {
        this.add_time = add_time;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}

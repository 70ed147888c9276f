/*
 * Holds a User and a boolean order_info, which is false until set; unlike PayBuhuoEntity,
 * order_info here is a flag, not an order.
 */
package com.renlenor.winemall.entity;

public class YueEntity {

    private User userinfo;
    private boolean order_info;

    public boolean isOrder_info() {
        return order_info;
    }

    public void setOrder_info(boolean order_info) {
        this.order_info = order_info;
    }

    public User getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(User userinfo) {
        this.userinfo = userinfo;
    }
}

/*
 * Plain holder that pairs a User with an OrderEntity, exposed through accessors named after the
 * snake_case fields userinfo and order_info.
 */
package com.renlenor.winemall.entity;

public class PayBuhuoEntity {

    private User userinfo;
    private OrderEntity order_info;

    public OrderEntity getOrder_info() {
        return order_info;
    }

    public void setOrder_info(OrderEntity order_info) {
        this.order_info = order_info;
    }

    public User getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(User userinfo) {
        this.userinfo = userinfo;
    }
}

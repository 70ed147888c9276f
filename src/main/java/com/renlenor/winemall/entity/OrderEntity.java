/*
 * Holds one order as mutable state: the shop id and order number, several int status codes,
 * amounts as Strings, the recipient's details, two times as Strings, a name and phone, and the
 * list of goods lines. It and its nested GoodsBean implement Serializable, so a whole order with
 * its goods can be written as one object graph. That holds while every field is a primitive or a
 * String and the List set in goods is itself serializable, as ArrayList is.
 */
package com.renlenor.winemall.entity;

import java.io.Serializable;
import java.util.List;

public class OrderEntity implements Serializable {

    private int shop_id;
    private String order_number;
    /**
     * order_type, order_status, order_pay, bill_status, shipping_status and is_pickup are plain
     * ints. Their meanings live in the code that reads them, and nothing here rejects an unknown
     * value.
     */
    private int order_type;
    private int order_status;
    private int order_pay;
    private int bill_status;
    private int shipping_status;
    private int is_pickup;
    /**
     * order_amount and shipping_amount are Strings, so adding them needs parsing first. For
     * example, "12.50" and "3.00" give 15.50 only after conversion, while joining the Strings
     * gives "12.503.00".
     */
    private String order_amount;
    private String shipping_amount;
    private String addressee;
    private String addressee_phone;
    private String addressee_address;
    /**
     * create_time and end_pay_date are Strings here, unlike the long times in other entities, so
     * they are shown or parsed exactly as given.
     */
    private String create_time;
    private String end_pay_date;
    private String name;
    private String phone;
    /**
     * Null until setGoods is called, so a caller must check it before walking the lines.
     */
    private List<GoodsBean> goods;

    public int getShop_id() {
        return shop_id;
    }

    public void setShop_id(int shop_id) {
        this.shop_id = shop_id;
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public int getOrder_type() {
        return order_type;
    }

    public void setOrder_type(int order_type) {
        this.order_type = order_type;
    }

    public int getOrder_status() {
        return order_status;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public int getOrder_pay() {
        return order_pay;
    }

    public void setOrder_pay(int order_pay) {
        this.order_pay = order_pay;
    }

    public int getBill_status() {
        return bill_status;
    }

    public void setBill_status(int bill_status) {
        this.bill_status = bill_status;
    }

    public int getShipping_status() {
        return shipping_status;
    }

    public void setShipping_status(int shipping_status) {
        this.shipping_status = shipping_status;
    }

    public int getIs_pickup() {
        return is_pickup;
    }

    public void setIs_pickup(int is_pickup) {
        this.is_pickup = is_pickup;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }

    public String getShipping_amount() {
        return shipping_amount;
    }

    public void setShipping_amount(String shipping_amount) {
        this.shipping_amount = shipping_amount;
    }

    public String getAddressee() {
        return addressee;
    }

    public void setAddressee(String addressee) {
        this.addressee = addressee;
    }

    public String getAddressee_phone() {
        return addressee_phone;
    }

    public void setAddressee_phone(String addressee_phone) {
        this.addressee_phone = addressee_phone;
    }

    public String getAddressee_address() {
        return addressee_address;
    }

    public void setAddressee_address(String addressee_address) {
        this.addressee_address = addressee_address;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getEnd_pay_date() {
        return end_pay_date;
    }

    public void setEnd_pay_date(String end_pay_date) {
        this.end_pay_date = end_pay_date;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodsBean> goods) {
        this.goods = goods;
    }

    /**
     * One goods line: the name, an int quantity in w_num and the amount as a String. It must stay
     * Serializable, because a non-serializable element would make serializing the enclosing order
     * fail with NotSerializableException.
     */
    public static class GoodsBean implements Serializable {

        private String w_name;
        private int w_num;
        private String amount;

        public String getW_name() {
            return w_name;
        }

        public void setW_name(String w_name) {
            this.w_name = w_name;
        }

        public int getW_num() {
            return w_num;
        }

        public void setW_num(int w_num) {
            this.w_num = w_num;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }
    }
}

/*
 * Holds a seller overview: the shop as a StoreDetailEntity, balance and amount figures, this
 * month's income and customer count, and a sales list with one entry per goods item. Each part is
 * a separate object set by its own setter and stays null until then. A screen reading getShop() or
 * getMonth() must therefore check for null first.
 */
package com.renlenor.winemall.entity;

import java.util.List;

public class SellerManagerEntity {

    /**
     * StoreDetailEntity is reused as is, so this shape follows any change made to that type.
     */
    private StoreDetailEntity shop;
    private UserinfoBean userinfo;
    private MonthBean month;
    private List<SalesGoodsBean> sales_goods;

    public StoreDetailEntity getShop() {
        return shop;
    }

    public void setShop(StoreDetailEntity shop) {
        this.shop = shop;
    }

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

    public List<SalesGoodsBean> getSales_goods() {
        return sales_goods;
    }

    public void setSales_goods(List<SalesGoodsBean> sales_goods) {
        this.sales_goods = sales_goods;
    }

    public static class UserinfoBean {

        private String balance;
        private String amount;

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }
    }

    /**
     * income is a String while customer is an int count, so only the count can be used in
     * arithmetic directly.
     */
    public static class MonthBean {

        private String income;
        private int customer;

        public String getIncome() {
            return income;
        }

        public void setIncome(String income) {
            this.income = income;
        }

        public int getCustomer() {
            return customer;
        }

        public void setCustomer(int customer) {
            this.customer = customer;
        }
    }

    /**
     * month_sales and total_sales are ints, and nothing here keeps month_sales from exceeding
     * total_sales.
     */
    public static class SalesGoodsBean {

        private String goods_name;
        private int month_sales;
        private int total_sales;

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public int getMonth_sales() {
            return month_sales;
        }

        public void setMonth_sales(int month_sales) {
            this.month_sales = month_sales;
        }

        public int getTotal_sales() {
            return total_sales;
        }

        public void setTotal_sales(int total_sales) {
            this.total_sales = total_sales;
        }
    }
}

/*
 * Groups a business summary into all-time totals, the current month's profit and a list of
 * per-shop detail rows. It has the same outer shape as AgentCenterEntity but its own nested
 * classes. An AllDataBean from one therefore cannot be passed where the other's is expected, even
 * though both carry profit and total_customer. The outer getters return whatever was last set, and
 * each part stays null until then.
 */
package com.renlenor.winemall.entity;

import java.util.List;

public class BussinessCenterEntity {

    private AllDataBean all_data;
    private MonthDataBean month_data;
    /**
     * Null until set; callers that list the rows must check it before iterating.
     */
    private List<DetailDataBean> detail_data;

    public AllDataBean getAll_data() {
        return all_data;
    }

    public void setAll_data(AllDataBean all_data) {
        this.all_data = all_data;
    }

    public MonthDataBean getMonth_data() {
        return month_data;
    }

    public void setMonth_data(MonthDataBean month_data) {
        this.month_data = month_data;
    }

    public List<DetailDataBean> getDetail_data() {
        return detail_data;
    }

    public void setDetail_data(List<DetailDataBean> detail_data) {
        this.detail_data = detail_data;
    }

    /**
     * Holds profit as a String and the customer count as an int. Unlike the agent version it has
     * no updatetime; here that value sits on each detail row instead.
     */
    public static class AllDataBean {

        private String profit;
        private int total_customer;

        public String getProfit() {
            return profit;
        }

        public void setProfit(String profit) {
            this.profit = profit;
        }

        public int getTotal_customer() {
            return total_customer;
        }

        public void setTotal_customer(int total_customer) {
            this.total_customer = total_customer;
        }
    }

    public static class MonthDataBean {

        private String profit;

        public String getProfit() {
            return profit;
        }

        public void setProfit(String profit) {
            this.profit = profit;
        }
    }

    /**
     * One row per shop: updatetime as a long, plus the shop's name and phone, month and total
     * profit, days, name and commission as Strings. None of these is parsed or checked here.
     */
    public static class DetailDataBean {

        private long updatetime;
        private String shop_name;
        private String shop_phone;
        private String month_profit;
        private String total_profit;
        private String days;
        private String name;
        private String commission;

        public long getUpdatetime() {
            return updatetime;
        }

        public void setUpdatetime(long updatetime) {
            this.updatetime = updatetime;
        }

        public String getShop_name() {
            return shop_name;
        }

        public void setShop_name(String shop_name) {
            this.shop_name = shop_name;
        }

        public String getShop_phone() {
            return shop_phone;
        }

        public void setShop_phone(String shop_phone) {
            this.shop_phone = shop_phone;
        }

        public String getMonth_profit() {
            return month_profit;
        }

        public void setMonth_profit(String month_profit) {
            this.month_profit = month_profit;
        }

        public String getTotal_profit() {
            return total_profit;
        }

        public void setTotal_profit(String total_profit) {
            this.total_profit = total_profit;
        }

        public String getDays() {
            return days;
        }

        public void setDays(String days) {
            this.days = days;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCommission() {
            return commission;
        }

        public void setCommission(String commission) {
            this.commission = commission;
        }
    }
}

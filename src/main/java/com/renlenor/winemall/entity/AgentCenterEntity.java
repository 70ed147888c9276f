/*
 * Groups an agent summary into three parts: all-time totals, the current month's profit and a list
 * of per-user detail rows. The outer object only holds references to the nested static classes. A
 * caller reads getAll_data(), getMonth_data() and getDetail_data() separately and must cope with
 * any of them being null, since nothing here creates them. Money amounts are Strings throughout,
 * so any sum or comparison needs parsing by the caller.
 */
package com.renlenor.winemall.entity;

import java.util.List;

public class AgentCenterEntity {

    private AllDataBean all_data;
    private MonthDataBean month_data;
    /**
     * Stays null, not empty, until setDetail_data is called; iterating it unchecked throws
     * NullPointerException.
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
     * All-time totals: a customer count as int, profit as String and updatetime as a long.
     */
    public static class AllDataBean {

        private int total_customer;
        private String profit;
        /**
         * A long with no unit fixed here; the code that turns it into a date decides whether it
         * counts seconds or milliseconds.
         */
        private long updatetime;

        public int getTotal_customer() {
            return total_customer;
        }

        public void setTotal_customer(int total_customer) {
            this.total_customer = total_customer;
        }

        public String getProfit() {
            return profit;
        }

        public void setProfit(String profit) {
            this.profit = profit;
        }

        public long getUpdatetime() {
            return updatetime;
        }

        public void setUpdatetime(long updatetime) {
            this.updatetime = updatetime;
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
     * One row per user, carrying that user's name and phone with the days, commission, month and
     * total commission figures. All of these are Strings, so no rounding or parsing happens inside
     * the bean.
     */
    public static class DetailDataBean {

        private String days;
        private String user_name;
        private String commission;
        private String user_phone;
        private String month_commission;
        private String total_commission;

        public String getDays() {
            return days;
        }

        public void setDays(String days) {
            this.days = days;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getCommission() {
            return commission;
        }

        public void setCommission(String commission) {
            this.commission = commission;
        }

        public String getUser_phone() {
            return user_phone;
        }

        public void setUser_phone(String user_phone) {
            this.user_phone = user_phone;
        }

        public String getMonth_commission() {
            return month_commission;
        }

        public void setMonth_commission(String month_commission) {
            this.month_commission = month_commission;
        }

        public String getTotal_commission() {
            return total_commission;
        }

        public void setTotal_commission(String total_commission) {
            this.total_commission = total_commission;
        }
    }
}

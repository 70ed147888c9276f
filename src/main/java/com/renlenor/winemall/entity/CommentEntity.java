/*
 * Pairs an order, which has an int type and a list of detail lines, with a shop that is reduced to
 * its id. The nested classes mirror that nesting: OrderBean holds the OrderDetailBean list, and
 * ShopBean holds only the id. Each reference stays null until its setter is called, so a caller
 * must check order and shop before reading through them.
 */
package com.renlenor.winemall.entity;

import java.util.List;

public class CommentEntity {

    private OrderBean order;
    private ShopBean shop;

    public OrderBean getOrder() {
        return order;
    }

    public void setOrder(OrderBean order) {
        this.order = order;
    }

    public ShopBean getShop() {
        return shop;
    }

    public void setShop(ShopBean shop) {
        this.shop = shop;
    }

    public static class OrderBean {

        /**
         * Null until set; a caller that walks the detail lines must check it first.
         */
        private List<OrderDetailBean> order_detail;
        private int order_type;

        public List<OrderDetailBean> getOrder_detail() {
            return order_detail;
        }

        public void setOrder_detail(List<OrderDetailBean> order_detail) {
            this.order_detail = order_detail;
        }

        public int getOrder_type() {
            return order_type;
        }

        public void setOrder_type(int order_type) {
            this.order_type = order_type;
        }

        public static class OrderDetailBean {

            /**
             * w_id is an int while cover_id is a String, so the two ids cannot be compared or
             * combined without conversion; cover holds a separate String beside cover_id.
             */
            private int w_id;
            private String cover_id;
            private String w_name;
            private String cover;

            public int getW_id() {
                return w_id;
            }

            public void setW_id(int w_id) {
                this.w_id = w_id;
            }

            public String getCover_id() {
                return cover_id;
            }

            public void setCover_id(String cover_id) {
                this.cover_id = cover_id;
            }

            public String getW_name() {
                return w_name;
            }

            public void setW_name(String w_name) {
                this.w_name = w_name;
            }

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }
        }
    }

    public static class ShopBean {

        private int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}

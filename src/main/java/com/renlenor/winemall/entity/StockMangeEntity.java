/*
 * Bundles one shop's details with a list of wines and a list of per-shop stock rows. Each row ties
 * a shop_id and goods_id to a sale amount, a stock amount, three prices and a status. Unlike
 * StoreDetailEntity and WineEntity, neither this class nor ShopStockBean implements Serializable,
 * so neither can be passed as a Serializable Intent extra as it stands.
 */
package com.renlenor.winemall.entity;

import java.util.List;

public class StockMangeEntity {

    /**
     * The shop is a StoreDetailEntity, so its banners list starts empty rather than null. goods
     * and shop_stock have no initial value and stay null until set.
     */
    private StoreDetailEntity shop;
    private List<WineEntity> goods;
    private List<ShopStockBean> shop_stock;

    public StoreDetailEntity getShop() {
        return shop;
    }

    public void setShop(StoreDetailEntity shop) {
        this.shop = shop;
    }

    public List<WineEntity> getGoods() {
        return goods;
    }

    public void setGoods(List<WineEntity> goods) {
        this.goods = goods;
    }

    public List<ShopStockBean> getShop_stock() {
        return shop_stock;
    }

    public void setShop_stock(List<ShopStockBean> shop_stock) {
        this.shop_stock = shop_stock;
    }

    /**
     * Static nested, so rows can be created without an enclosing StockMangeEntity. shop_id and
     * goods_id are plain ints, not object links.
     */
    public static class ShopStockBean {

        private int id;
        private int shop_id;
        private int goods_id;
        private String name;
        private int sale_amount;
        /**
         * Prices are kept as text, not numbers, so any arithmetic or comparison needs parsing
         * first, and a null or non-numeric string fails at that step.
         */
        private String box_price;
        private String group_price;
        private String trade_price;
        private int amount;
        private int sg_status;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getShop_id() {
            return shop_id;
        }

        public void setShop_id(int shop_id) {
            this.shop_id = shop_id;
        }

        public int getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(int goods_id) {
            this.goods_id = goods_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getSale_amount() {
            return sale_amount;
        }

        public void setSale_amount(int sale_amount) {
            this.sale_amount = sale_amount;
        }

        public String getBox_price() {
            return box_price;
        }

        public void setBox_price(String box_price) {
            this.box_price = box_price;
        }

        public String getGroup_price() {
            return group_price;
        }

        public void setGroup_price(String group_price) {
            this.group_price = group_price;
        }

        public String getTrade_price() {
            return trade_price;
        }

        public void setTrade_price(String trade_price) {
            this.trade_price = trade_price;
        }

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public int getSg_status() {
            return sg_status;
        }

        public void setSg_status(int sg_status) {
            this.sg_status = sg_status;
        }
    }
}

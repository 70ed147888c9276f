/*
 * Holds one shop's profile: name, message, phone, owner, a province/city/area location with a
 * street address, and an update time. It also carries the shop's banner images, its wines and the
 * reviews left on it. Reviews nest two levels deep: each EvaluatesBean carries a shop score and
 * comment plus a list of CommentsBean. The class and all its nested beans implement Serializable,
 * as does WineEntity, so a whole shop, reviews and products included, can be put into an Intent or
 * Bundle in one piece.
 */
package com.renlenor.winemall.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * banners starts as an empty list: a shop made with only an id (ShopSettingActivity) is read by
 * ShopBaseSettingActivity, which adds all of its banners.
 */
public class StoreDetailEntity implements Serializable {

    private int id;
    private String name;
    private String message;
    private String phone;
    private String address;
    private String shopowner;
    private String province;
    private String city;
    private String area;
    /**
     * Kept as a long with no unit or conversion applied here, so readers must agree with whoever
     * set it on the unit.
     */
    private long updatetime;
    private List<BannersBean> banners = new ArrayList<>();
    /**
     * products, evaluates and each review's comments have no initial value, so each is null until
     * set, and callers iterating them must check first.
     */
    private List<WineEntity> products;
    private List<EvaluatesBean> evaluates;
    /**
     * Set on its own; nothing here ties it to the size of evaluates, so the two can differ.
     */
    private int evaluate_num;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getShopowner() {
        return shopowner;
    }

    public void setShopowner(String shopowner) {
        this.shopowner = shopowner;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public long getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(long updatetime) {
        this.updatetime = updatetime;
    }

    public List<BannersBean> getBanners() {
        return banners;
    }

    /**
     * Replaces the list outright, including the default empty one; passing null makes getBanners
     * return null afterwards.
     */
    public void setBanners(List<BannersBean> banners) {
        this.banners = banners;
    }

    public List<WineEntity> getProducts() {
        return products;
    }

    public void setProducts(List<WineEntity> products) {
        this.products = products;
    }

    public List<EvaluatesBean> getEvaluates() {
        return evaluates;
    }

    public void setEvaluates(List<EvaluatesBean> evaluates) {
        this.evaluates = evaluates;
    }

    public int getEvaluate_num() {
        return evaluate_num;
    }

    public void setEvaluate_num(int evaluate_num) {
        this.evaluate_num = evaluate_num;
    }

    /**
     * One banner with an img and a path; both are stored as given with no check, so either may be
     * null or empty.
     */
    public static class BannersBean implements Serializable {

        private String path;
        private String img;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }

    /**
     * One review of the shop. create_time is a long and shop_score an int, while the nested
     * CommentsBean keeps w_score as a String, so the two score kinds need different handling when
     * compared or summed.
     */
    public static class EvaluatesBean implements Serializable {

        private long create_time;
        private String evaluate_name;
        private String shop_comment;
        private int shop_score;
        private List<CommentsBean> comments;

        public long getCreate_time() {
            return create_time;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public String getEvaluate_name() {
            return evaluate_name;
        }

        public void setEvaluate_name(String evaluate_name) {
            this.evaluate_name = evaluate_name;
        }

        public String getShop_comment() {
            return shop_comment;
        }

        public void setShop_comment(String shop_comment) {
            this.shop_comment = shop_comment;
        }

        public int getShop_score() {
            return shop_score;
        }

        public void setShop_score(int shop_score) {
            this.shop_score = shop_score;
        }

        public List<CommentsBean> getComments() {
            return comments;
        }

        public void setComments(List<CommentsBean> comments) {
            this.comments = comments;
        }

        /**
         * Static nested inside EvaluatesBean, so outside code names it
         * StoreDetailEntity.EvaluatesBean.CommentsBean. Being Serializable lets a review list
         * serialize together with its comments.
         */
        public static class CommentsBean implements Serializable {

            private String w_name;
            private String w_comment;
            private String w_score;

            public String getW_name() {
                return w_name;
            }

            public void setW_name(String w_name) {
                this.w_name = w_name;
            }

            public String getW_comment() {
                return w_comment;
            }

            public void setW_comment(String w_comment) {
                this.w_comment = w_comment;
            }

            public String getW_score() {
                return w_score;
            }

            public void setW_score(String w_score) {
                this.w_score = w_score;
            }
        }
    }
}

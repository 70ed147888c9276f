/*
 * Holds the content of one buying page: three banner lists, a list of wines and a list of
 * contracts. The wine and contract lists reuse WineEntity and its nested ContractsBean rather than
 * types of their own, so a change to those classes changes this shape too. Each list is null until
 * its setter is called.
 */
package com.renlenor.winemall.entity;

import java.util.List;

public class BuyEntity {

    private List<BannerTopBean> banner_top;
    private List<BannerMiddleBean> banner_middle;
    /**
     * banner_buttom is spelled as it stands. Renaming the field and its accessors changes the
     * property name that a bean-style mapper looks for.
     */
    private List<BannerButtomBean> banner_buttom;
    private List<WineEntity> wines;
    private List<WineEntity.ContractsBean> contracts;

    public List<BannerTopBean> getBanner_top() {
        return banner_top;
    }

    public void setBanner_top(List<BannerTopBean> banner_top) {
        this.banner_top = banner_top;
    }

    public List<BannerMiddleBean> getBanner_middle() {
        return banner_middle;
    }

    public void setBanner_middle(List<BannerMiddleBean> banner_middle) {
        this.banner_middle = banner_middle;
    }

    public List<BannerButtomBean> getBanner_buttom() {
        return banner_buttom;
    }

    public void setBanner_buttom(List<BannerButtomBean> banner_buttom) {
        this.banner_buttom = banner_buttom;
    }

    public List<WineEntity> getWines() {
        return wines;
    }

    public void setWines(List<WineEntity> wines) {
        this.wines = wines;
    }

    public List<WineEntity.ContractsBean> getContracts() {
        return contracts;
    }

    public void setContracts(List<WineEntity.ContractsBean> contracts) {
        this.contracts = contracts;
    }

    /**
     * BannerTopBean and BannerMiddleBean each carry only a path string, yet they are distinct
     * types, so a list of one cannot be assigned to the other.
     */
    public static class BannerTopBean {

        private String path;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }

    public static class BannerMiddleBean {

        private String path;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }

    /**
     * Bottom banners carry a title, content and domain besides the path, unlike the other two
     * banner types.
     */
    public static class BannerButtomBean {

        private String path;
        private String title;
        private String content;
        private String domain;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getDomain() {
            return domain;
        }

        public void setDomain(String domain) {
            this.domain = domain;
        }
    }
}

/*
 * Holds one news item as four Strings: path, title, content and domain. It matches
 * BuyEntity.BannerButtomBean field for field, but the two are separate types with no shared
 * parent.
 */
package com.renlenor.winemall.entity;

public class News {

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

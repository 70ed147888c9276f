/*
 * Holds one information item: a path, title, short intro and domain as Strings, and a createtime
 * long. It shares path, title and domain with News but has intro and createtime in place of
 * content, and the two types are not related.
 */
package com.renlenor.winemall.entity;

public class InformationEntity {

    private String path;
    private String title;
    private String intro;
    private long createtime;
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

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }
}

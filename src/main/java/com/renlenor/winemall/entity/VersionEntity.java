/*
 * Pairs an int version number with a url string; comparing that number against the app's own is
 * left to callers.
 */
package com.renlenor.winemall.entity;

public class VersionEntity {

    private int version;
    private String url;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

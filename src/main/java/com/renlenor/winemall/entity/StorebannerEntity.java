/*
 * Holds a single path string, the same field BannersBean has, without its img.
 */
package com.renlenor.winemall.entity;

public class StorebannerEntity {

    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}

/*
 * Holds a list of WineEntity items together with one coverimage string. The list stays null until
 * setWines is called.
 */
package com.renlenor.winemall.entity;

import java.util.List;

public class ContractsDetailEntity {

    private List<WineEntity> wines;
    private String coverimage;

    public List<WineEntity> getWines() {
        return wines;
    }

    public void setWines(List<WineEntity> wines) {
        this.wines = wines;
    }

    public String getCoverimage() {
        return coverimage;
    }

    public void setCoverimage(String coverimage) {
        this.coverimage = coverimage;
    }
}

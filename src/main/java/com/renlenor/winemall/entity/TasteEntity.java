/*
 * Plain holder of two int values, is_taste and times, each 0 until set and reachable only through
 * its getter and setter.
 */
package com.renlenor.winemall.entity;

public class TasteEntity {
    private int is_taste;
    private int times;


    public int getIs_taste() {
        return is_taste;
    }

    public void setIs_taste(int is_taste) {
        this.is_taste = is_taste;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }
}

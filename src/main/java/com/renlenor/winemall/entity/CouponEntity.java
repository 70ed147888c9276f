/*
 * Holds one coupon with its name, status, validity window and two int amounts, reduce and achieve.
 * Both amounts are whole ints, so no fractions can be held here. Any comparison of an order total
 * against these values happens outside this class.
 */
package com.renlenor.winemall.entity;

/**
 * A new CouponEntity() stands for "no coupon": id 0 and reduce 0.
 */
public class CouponEntity {

    private int id;
    private int reduce;
    private int achieve;
    private String name;
    private int status;
    /**
     * start_time and end_time are longs with no unit set here, and nothing checks that start comes
     * before end.
     */
    private long start_time;
    private long end_time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getReduce() {
        return reduce;
    }

    public void setReduce(int reduce) {
        this.reduce = reduce;
    }

    public int getAchieve() {
        return achieve;
    }

    public void setAchieve(int achieve) {
        this.achieve = achieve;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }
}

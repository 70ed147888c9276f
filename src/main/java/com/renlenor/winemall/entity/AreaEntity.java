/*
 * Holds one entry of the lowest address level: an id, an area_id, a display name and the father_id
 * it is grouped under, all as Strings.
 */
package com.renlenor.winemall.entity;

public class AreaEntity {

    private String id;
    private String area_id;
    private String area_name;
    private String father_id;

    /**
     * The empty constructor lets a bean-style mapper build an instance and fill it through the
     * setters. The four-argument constructor sets every field at once, in declaration order.
     */
    public AreaEntity() {
    }

    public AreaEntity(String id, String area_id, String area_name, String father_id) {
        this.id = id;
        this.area_id = area_id;
        this.area_name = area_name;
        this.father_id = father_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getFather_id() {
        return father_id;
    }

    public void setFather_id(String father_id) {
        this.father_id = father_id;
    }

    /**
     * The address picker shows each entry through toString().
     */
    @Override
    public String toString() {
        return area_name;
    }
}

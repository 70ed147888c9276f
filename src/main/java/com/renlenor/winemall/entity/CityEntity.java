/*
 * Holds one city of the address hierarchy: its city_id, its display name and the father_id it is
 * grouped under, all as Strings. Unlike AreaEntity it has only the implicit no-argument
 * constructor, so instances are filled through the setters.
 */
package com.renlenor.winemall.entity;

public class CityEntity {

    private String city_id;
    private String city_name;
    private String father_id;

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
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
        return city_name;
    }
}

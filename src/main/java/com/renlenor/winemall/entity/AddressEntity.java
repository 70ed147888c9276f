/*
 * Holds one delivery address as plain mutable state: a contact name and mobile, the street detail,
 * a code, and the province, city and area both as display names and as ids. Each field has a
 * getter and setter named after it with the underscore kept, so bean-style tools see properties
 * such as address_name. It implements Serializable, so an instance can be written whole into a
 * serialized stream or bundle; every field is an int or a String, which keeps that working.
 */
package com.renlenor.winemall.entity;

import java.io.Serializable;

public class AddressEntity implements Serializable {

    /**
     * Defaults to 0 until set; nothing here checks that an id was assigned.
     */
    private int id;
    private String address_name;
    private String address_mobile;
    private String address_info;
    private String address_code;
    private String province;
    private String city;
    private String area;
    /**
     * The ids are Strings kept beside the names above, and nothing here keeps a name and its id in
     * step: setting one leaves the other unchanged.
     */
    private String province_id;
    private String city_id;
    private String area_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAddress_name() {
        return address_name;
    }

    public void setAddress_name(String address_name) {
        this.address_name = address_name;
    }

    public String getAddress_mobile() {
        return address_mobile;
    }

    public void setAddress_mobile(String address_mobile) {
        this.address_mobile = address_mobile;
    }

    public String getAddress_info() {
        return address_info;
    }

    public void setAddress_info(String address_info) {
        this.address_info = address_info;
    }

    public String getAddress_code() {
        return address_code;
    }

    public void setAddress_code(String address_code) {
        this.address_code = address_code;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getProvince_id() {
        return province_id;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }
}

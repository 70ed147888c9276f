/*
 * Holds one province of the address hierarchy: a province_id and a display name, both Strings. It
 * has no father_id, unlike CityEntity and AreaEntity, and is filled only through its setters.
 */
package com.renlenor.winemall.entity;

public class ProvinceEntity {

    private String province_id;
    private String province_name;

    public String getProvince_id() {
        return province_id;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    /**
     * The address picker shows each entry through toString().
     */
    @Override
    public String toString() {
        return province_name;
    }
}

/*
 * Carries the three levels of an address pick together, as a single value. The fields are private
 * and have no setters, so a receiver gets exactly what the constructor was given.
 */
package com.renlenor.winemall.ui.event;

import com.renlenor.winemall.entity.AreaEntity;
import com.renlenor.winemall.entity.CityEntity;
import com.renlenor.winemall.entity.ProvinceEntity;

/**
 * Carries the province, city and area chosen in the address picker.
 */
public class AddressViewSelectEvent {
    private ProvinceEntity provinceEntity;
    private CityEntity cityEntity;
    private AreaEntity areaEntity;

    /**
     * The arguments are stored as they come, with no null checks, so a receiver must handle any
     * level that is missing.
     */
    public AddressViewSelectEvent(ProvinceEntity provinceEntity, CityEntity cityEntity, AreaEntity areaEntity) {
        this.provinceEntity = provinceEntity;
        this.cityEntity = cityEntity;
        this.areaEntity = areaEntity;
    }

    public ProvinceEntity getProvinceEntity() {
        return provinceEntity;
    }

    public CityEntity getCityEntity() {
        return cityEntity;
    }

    public AreaEntity getAreaEntity() {
        return areaEntity;
    }
}

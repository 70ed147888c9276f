package com.renlenor.winemall.ui.event;

import com.renlenor.winemall.entity.AddressEntity;

/**
 * Carries the address picked from the address list.
 */
public class AddressChooseEvent {
    private AddressEntity addressEntity;

    public AddressChooseEvent(AddressEntity addressEntity) {
        this.addressEntity = addressEntity;
    }

    public AddressEntity getAddressEntity() {
        return addressEntity;
    }
}

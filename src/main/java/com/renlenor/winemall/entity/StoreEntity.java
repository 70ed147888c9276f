/*
 * A plain holder for a shop's name, location, address and path strings, with no id and no
 * Serializable marker, so it cannot be passed as a Serializable extra the way StoreDetailEntity
 * can.
 */
package com.renlenor.winemall.entity;

public class StoreEntity {

    private String name;
    private String location;
    private String address;
    private String path;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}

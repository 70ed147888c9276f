/*
 * A plain holder for a user name and a phone number, both strings stored without checks; it is not
 * Serializable.
 */
package com.renlenor.winemall.entity;

public class SubordinateEntiy {

    private String user_name;
    private String phone;

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}

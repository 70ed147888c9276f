/*
 * Holds one bank choice: its display name, bank_code and an image address in pic_url. All three
 * are Strings with plain getters and setters and no checks.
 */
package com.renlenor.winemall.entity;

public class BankBean {

    private String name;
    private String bank_code;
    private String pic_url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBank_code() {
        return bank_code;
    }

    public void setBank_code(String bank_code) {
        this.bank_code = bank_code;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }
}

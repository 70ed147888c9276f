/*
 * Holds one saved bank card: an int id, the bank's name, the card number and an image address.
 * Nothing here masks or validates bank_number; it is stored and returned exactly as set.
 */
package com.renlenor.winemall.entity;

public class BankCardEntity {

    private int id;
    private String bank_name;
    private String bank_number;
    private String pic_url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getBank_number() {
        return bank_number;
    }

    public void setBank_number(String bank_number) {
        this.bank_number = bank_number;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }
}

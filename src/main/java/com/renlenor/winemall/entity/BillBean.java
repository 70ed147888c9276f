/*
 * Holds one invoice record with its amount, creation time, title details, status and mailing
 * details, plus a bodystatus flag used only by the list. Every field is a plain value with a
 * matching getter and setter, so state changes only through those setters.
 */
package com.renlenor.winemall.entity;

/**
 * bodystatus is not sent by the server: it is the list row's open (1) or closed (0) state.
 */
public class BillBean {

    private int id;
    private int shop_id;
    /**
     * A long with no unit fixed here; whoever formats it decides how it maps to a date.
     */
    private long createtime;
    /**
     * A String, so parsing and rounding happen only where a caller converts it to a number.
     */
    private String amount;
    /**
     * An int rather than a boolean, so any value set is kept as is; the code that reads it decides
     * what each value means.
     */
    private int is_com;
    private String tax_code;
    private String company_name;
    /**
     * Separate from bodystatus: changing the row's open state through setBodystatus leaves status
     * untouched, and the other way round.
     */
    private int status;
    private int bodystatus;
    private String addressee_address;
    private String addressee;
    private String addressee_phone;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getShop_id() {
        return shop_id;
    }

    public void setShop_id(int shop_id) {
        this.shop_id = shop_id;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getIs_com() {
        return is_com;
    }

    public void setIs_com(int is_com) {
        this.is_com = is_com;
    }

    public String getTax_code() {
        return tax_code;
    }

    public void setTax_code(String tax_code) {
        this.tax_code = tax_code;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getBodystatus() {
        return bodystatus;
    }

    public void setBodystatus(int bodystatus) {
        this.bodystatus = bodystatus;
    }

    public String getAddressee_address() {
        return addressee_address;
    }

    public void setAddressee_address(String addressee_address) {
        this.addressee_address = addressee_address;
    }

    public String getAddressee() {
        return addressee;
    }

    public void setAddressee(String addressee) {
        this.addressee = addressee;
    }

    public String getAddressee_phone() {
        return addressee_phone;
    }

    public void setAddressee_phone(String addressee_phone) {
        this.addressee_phone = addressee_phone;
    }
}

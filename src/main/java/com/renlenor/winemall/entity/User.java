/*
 * Holds one user's account data: a token, numeric role and status codes, and string fields for
 * invitation, integral, names, phone, pay_pwd, qr_code and id_card. App.putUser writes it as
 * fastjson text and App.getLoginUser parses it back through these getter/setter pairs, so every
 * field with a pair round-trips through the saved preferences entry.
 */
package com.renlenor.winemall.entity;

import java.io.Serializable;

/**
 * The logged-in user as the server sends it (/api/user_login, /api/user, ...).
 */
public class User implements Serializable {
    /**
     * Saved along with the rest of the User when App.putUser writes it, so it lasts as long as
     * that stored entry.
     */
    private String token;
    /**
     * role and status are raw ints; this class gives no names to their values, so compare them
     * only with the codes the sender uses.
     */
    private int role;
    private int status;
    private String invitation;
    /**
     * Kept as a String, not a number, so any arithmetic on it needs parsing first.
     */
    private String integral;
    private String nickname;
    private String user_name;
    private String phone;
    private String pay_pwd;
    private String qr_code;
    private String id_card;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getInvitation() {
        return invitation;
    }

    public void setInvitation(String invitation) {
        this.invitation = invitation;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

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

    public String getPay_pwd() {
        return pay_pwd;
    }

    public void setPay_pwd(String pay_pwd) {
        this.pay_pwd = pay_pwd;
    }

    public String getQr_code() {
        return qr_code;
    }

    public void setQr_code(String qr_code) {
        this.qr_code = qr_code;
    }

    public String getId_card() {
        return id_card;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }
}

/*
 * Wraps a single content string, which stays null until setContent is called.
 */
package com.renlenor.winemall.entity;

public class MsgEntity {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

package com.renlenor.winemall.pay;

/**
 * The server's signed Alipay order string, handed to PayTask as it is.
 */
public class AliPayEntity {
    private String build;

    public String getBuild() {
        return build;
    }

    public void setBuild(String build) {
        this.build = build;
    }
}

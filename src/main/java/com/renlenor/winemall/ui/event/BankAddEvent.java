/*
 * Marker event for a successfully added bank card; carries no data.
 */
package com.renlenor.winemall.ui.event;

public class BankAddEvent {
    /**
     * 添加银行卡成功
     */
}

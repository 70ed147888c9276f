/*
 * Marker event: a withdrawal was requested, so the input box closes.
 */
package com.renlenor.winemall.ui.event;

public class withdrawcashEvent {
    /**
     * 申请提款，关闭输入框
     */
}

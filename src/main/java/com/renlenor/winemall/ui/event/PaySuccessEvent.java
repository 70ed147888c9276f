/*
 * Marker event signalling that a payment succeeded; it has no fields.
 */
package com.renlenor.winemall.ui.event;

public class PaySuccessEvent {
    /**
     * 支付成功
     */
}

/*
 * Marker event: an order was created, so the creation page closes.
 */
package com.renlenor.winemall.ui.event;

public class SureOrderEvent {
    /**
     * 创建订单，关闭创建页面
     */
}

package com.renlenor.winemall.ui.event;

/**
 * Tells the order lists of this type (an order's order_type) to reload.
 */
public class OrderStatusChangeEvent {
    private int type;

    public OrderStatusChangeEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}

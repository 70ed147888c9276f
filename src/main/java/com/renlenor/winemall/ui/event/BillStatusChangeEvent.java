package com.renlenor.winemall.ui.event;

/**
 * 订单取消了
 */

public class BillStatusChangeEvent {
}

package com.renlenor.winemall.ui.event;

/**
 * 编辑了地址
 */

public class AddressEditEvent {
}

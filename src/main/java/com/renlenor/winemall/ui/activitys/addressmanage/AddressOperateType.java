/*
 * Tells AddressEditActivity whether saving creates a new address or edits an existing one.
 */
package com.renlenor.winemall.ui.activitys.addressmanage;

public enum AddressOperateType {
    CREATE,EDIT
}

package com.renlenor.winemall.ui.activitys.tradepsw;

public enum OperateType {
    SETTING, EDIT//设置 or 编辑
}

package com.xw.repo;

public final class R {
    public static final class styleable {
        public static final int[] XEditText = {  R.attr.x_separator,  R.attr.x_disableClear,  R.attr.x_clearDrawable,  R.attr.x_showPwdDrawable,  R.attr.x_hidePwdDrawable,  R.attr.x_disableEmoji };
        public static final int XEditText_x_clearDrawable = 2;
        public static final int XEditText_x_disableClear = 1;
        public static final int XEditText_x_disableEmoji = 5;
        public static final int XEditText_x_hidePwdDrawable = 4;
        public static final int XEditText_x_separator = 0;
        public static final int XEditText_x_showPwdDrawable = 3;
    }

    public static final class string {
        public static final int app_name = 0x7f090034;
    }

    public static final class drawable {
        public static final int x_et_svg_ic_clear_24dp = 0x7f0200f0;
        public static final int x_et_svg_ic_hide_password_24dp = 0x7f0200f1;
        public static final int x_et_svg_ic_show_password_24dp = 0x7f0200f2;
    }

    public static final class attr {
        public static final int x_clearDrawable = 0x7f0101f0;
        public static final int x_disableClear = 0x7f0101ef;
        public static final int x_disableEmoji = 0x7f0101f3;
        public static final int x_hidePwdDrawable = 0x7f0101f2;
        public static final int x_separator = 0x7f0101ee;
        public static final int x_showPwdDrawable = 0x7f0101f1;
    }
}

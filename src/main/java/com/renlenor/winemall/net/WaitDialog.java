/*
 * Spinner progress dialog with no title bar and a fixed loading message, which a tap outside the
 * dialog does not dismiss.
 */
package com.renlenor.winemall.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Window;

public class WaitDialog extends ProgressDialog {

    public WaitDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setProgressStyle(STYLE_SPINNER);
        setMessage("正在加载...");
    }
}

// Stand-in for DialogUtil (com.hss01248.dialog, library not served here): the settings of one
// dialog, chained, and show(). The dialog belongs to the activity given with setActivity, else to
// XActivityStack's top activity.
package com.hss01248.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hss01248.dialog.interfaces.MyDialogListener;
import com.hss01248.dialog.view.MyIosloadingImageView;
import com.youth.xframe.common.XActivityStack;

public class ConfigBean {
    static final int TYPE_IOS_ALERT = 1;
    static final int TYPE_LOADING = 2;
    static final int TYPE_CUSTOM = 3;
    static final int TYPE_BOTTOM_SHEET = 4;

    final int type;
    CharSequence title;
    CharSequence msg;
    MyDialogListener listener;
    View customView;
    int gravity = Gravity.CENTER;
    boolean cancelable = true;
    boolean outsideTouchable = true;
    private Activity activity;
    private CharSequence text1 = "取消";
    private CharSequence text2 = "确定";
    private int btn1Color;
    private int btn2Color;
    private float widthPercent;

    ConfigBean(int type) {
        this.type = type;
    }

    public ConfigBean setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    /**
     * Texts of the first and second button.
     */
    public ConfigBean setBtnText(CharSequence text1, CharSequence text2) {
        this.text1 = text1;
        this.text2 = text2;
        return this;
    }

    /**
     * Colour resources of the first, second and third button; 0 keeps the default colour.
     */
    public ConfigBean setBtnColor(int btn1Color, int btn2Color, int btn3Color) {
        // btn3Color is ignored in this stub, whose alerts have no third button. The library's iOS
        // alert can show a third button in that colour.
        this.btn1Color = btn1Color;
        this.btn2Color = btn2Color;
        return this;
    }

    /**
     * cancelable: the back key closes the dialog; outsideTouchable: a touch outside closes it.
     */
    public ConfigBean setCancelable(boolean cancelable, boolean outsideTouchable) {
        this.cancelable = cancelable;
        this.outsideTouchable = outsideTouchable;
        return this;
    }

    /**
     * The dialog's width as a share of the screen width (0.9f = 90 %).
     */
    public ConfigBean setWidthPercent(float widthPercent) {
        this.widthPercent = widthPercent;
        return this;
    }

    public Dialog show() {
        Activity host = activity != null ? activity : XActivityStack.getInstance().topActivity();
        if (host == null) {
            throw new IllegalStateException("No activity to show the dialog on");
        }
        Dialog dialog;
        switch (type) {
            case TYPE_IOS_ALERT:
                dialog = showAlert(host);
                break;
            case TYPE_LOADING:
                dialog = showLoading(host);
                break;
            default:
                dialog = showCustom(host);
                break;
        }
        return dialog;
    }

    /**
     * This stub builds the alert as a platform AlertDialog, with the first text on the negative
     * button and the second on the positive one. The library draws its own iOS-style layout
     * instead.
     */
    private Dialog showAlert(Activity host) {
        AlertDialog.Builder builder = new AlertDialog.Builder(host);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(msg);
        builder.setNegativeButton(text1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onFirst();
                }
            }
        });
        builder.setPositiveButton(text2, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onSecond();
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(outsideTouchable);
        dialog.show();
        tint(host, dialog.getButton(DialogInterface.BUTTON_NEGATIVE), btn1Color);
        tint(host, dialog.getButton(DialogInterface.BUTTON_POSITIVE), btn2Color);
        applyWidth(host, dialog.getWindow(), ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    private void tint(Activity host, Button button, int colorRes) {
        if (button != null && colorRes != 0) {
            button.setTextColor(ContextCompat.getColor(host, colorRes));
        }
    }

    private Dialog showLoading(Activity host) {
        float density = host.getResources().getDisplayMetrics().density;
        LinearLayout box = new LinearLayout(host);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int pad = (int) (20 * density);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);
        box.setBackground(background);
        box.setMinimumWidth((int) (120 * density));
        MyIosloadingImageView spinner = new MyIosloadingImageView(host);
        spinner.setImageResource(R.drawable.ios_loading);
        box.addView(spinner);
        if (!TextUtils.isEmpty(msg)) {
            TextView text = new TextView(host);
            text.setText(msg);
            text.setTextColor(Color.WHITE);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            text.setPadding(0, (int) (10 * density), 0, 0);
            box.addView(text);
        }
        Dialog dialog = new Dialog(host);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(box);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(outsideTouchable);
        StyledDialog.setLoading(dialog);
        dialog.show();
        return dialog;
    }

    private Dialog showCustom(Activity host) {
        if (customView.getParent() instanceof ViewGroup) {
            ((ViewGroup) customView.getParent()).removeView(customView);
        }
        Dialog dialog = new Dialog(host);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(customView);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(outsideTouchable);
        Window window = dialog.getWindow();
        if (window != null) {
            // A plain background in place of the theme's framed one, which also drops its insets.
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.setGravity(gravity);
        }
        dialog.show();
        if (type == TYPE_BOTTOM_SHEET) {
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        } else {
            applyWidth(host, window, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    private void applyWidth(Activity host, Window window, int height) {
        if (window != null && widthPercent > 0) {
            int width = (int) (host.getResources().getDisplayMetrics().widthPixels * widthPercent);
            window.setLayout(width, height);
        }
    }
}

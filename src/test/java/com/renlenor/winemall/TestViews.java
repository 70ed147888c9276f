package com.renlenor.winemall;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** The tests' own helper: finds a shown text in a screen and clicks it the way a user's tap does. */
public final class TestViews {

    private TestViews() {
    }

    /** The first shown TextView whose text is exactly the given one, or null. */
    public static TextView findText(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text);
    }

    public static TextView findText(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView found = findText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The child of list that shows the text. */
    public static View row(View list, String text) {
        View v = findText(list, text);
        while (v.getParent() != list) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Clicks the shown text, or the nearest clickable view around it. */
    public static void clickText(Activity activity, String text) {
        View v = findText(activity, text);
        if (v == null) {
            throw new AssertionError("not shown: " + text);
        }
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }
}

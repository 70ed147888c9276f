/*
 * An AppCompatEditText whose right-hand compound drawable slot shows a clear icon only while the
 * field has text. init takes the icon from a right drawable set in the layout, or else the
 * platform's close icon. It gives the icon a size, and a TextWatcher calls updateClearIcon after
 * each edit. onTouchEvent empties the field when a finger lifts within the icon's horizontal band.
 */
package com.renlenor.winemall.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * An EditText with a clear icon at its end while it holds text; tapping the icon empties it.
 */
public class ClearEditText extends AppCompatEditText {
    private Drawable clearDrawable;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Index 2 is the right drawable. One given in XML becomes the clear icon.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_close_clear_cancel);
        }
        // The icon is a square 1.2 times the text size, so 40px text gives a 48x48 icon. Bounds
        // must be set because setCompoundDrawables uses the drawable's own bounds.
        int size = (int) (getTextSize() * 1.2f);
        clearDrawable.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });
        // This also runs once at construction. An empty field starts with its right slot cleared,
        // which hides an XML drawable until text arrives.
        updateClearIcon();
    }

    private void updateClearIcon() {
        Drawable[] drawables = getCompoundDrawables();
        Drawable end = length() > 0 ? clearDrawable : null;
        setCompoundDrawables(drawables[0], drawables[1], end, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Taps are checked only while the icon is showing. Once the field is empty, the right slot
        // is null and touches go to the base class.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The band runs from the start of the right padding area, which includes the icon, to
            // the inner padding edge. With width 500, total right padding 70 and padding 10, x
            // must lie in 430 to 490. Only x is checked.
            int start = getWidth() - getTotalPaddingRight();
            if (event.getX() >= start && event.getX() <= getWidth() - getPaddingRight()) {
                // Clearing triggers afterTextChanged, which hides the icon. Returning true keeps
                // the base class from handling this ACTION_UP.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}

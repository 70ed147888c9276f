// Stand-in for PasswordInput (com.ethanco.lib, library not served here): the input of a 6-digit trade
// password, a hidden digits-only EditText that takes at most 6 digits.
package com.ethanco.lib;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

public class PasswordInput extends AppCompatEditText {
    private static final int BOX_COUNT = 6;

    public PasswordInput(Context context) {
        this(context, null);
    }

    public PasswordInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(BOX_COUNT)});
    }
}

/*
 * Stand-in for the OTP view com.mukesh.OtpView (android-otpview-pinview): no registry serves it.
 * activity_otp names it. An EditText for a 4-digit code.
 */
package com.mukesh;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class OtpView extends EditText {

    private static final int LENGTH = 4;

    public OtpView(Context context) {
        this(context, null);
    }

    public OtpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[] {new InputFilter.LengthFilter(LENGTH)});
    }

    /** Focuses the field and brings up the soft keyboard. */
    public void enableKeypad() {
        requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
    }

    public boolean hasValidOTP() {
        return getOTP().matches("\\d{" + LENGTH + "}");
    }

    public String getOTP() {
        return getText().toString();
    }
}

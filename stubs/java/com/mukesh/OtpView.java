// Small working replacement for com.mukesh's OtpView (not served anywhere): a digits-only EditText
// for a one-time code. The code length is the layout's android:maxLength (4 when not set). When
// the text reaches that length the listener gets onOtpCompleted(code); when a complete code is
// then shortened it gets onOtpNot().
package com.mukesh;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class OtpView extends EditText {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private int length = 4;
    private boolean complete;
    private OnOtpCompletionListener listener;

    public OtpView(Context context) {
        super(context);
        init();
    }

    public OtpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) length = Math.max(1, attrs.getAttributeIntValue(ANDROID_NS, "maxLength", 4));
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean nowComplete = s.length() == length;
                if (nowComplete && listener != null) listener.onOtpCompleted(s.toString());
                else if (!nowComplete && complete && listener != null) listener.onOtpNot();
                complete = nowComplete;
            }
        });
    }

    public void setOtpCompletionListener(OnOtpCompletionListener listener) {
        this.listener = listener;
    }
}

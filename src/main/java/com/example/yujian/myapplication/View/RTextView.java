/*
 * Adds nothing to TextView; the two-argument constructor is the one that layout inflation calls.
 */
package com.example.yujian.myapplication.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text view that the rows use as buttons.
 */
public class RTextView extends TextView {

    public RTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

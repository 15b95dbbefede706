package com.vondear.rxtools.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for RxTool's RxTitle (no registry serves RxTool): a title bar with a back arrow, a title
 * and a right icon, built in code.
 */
public class RxTitle extends LinearLayout {
    private final TextView leftView;
    private final TextView titleView;
    private final ImageView rightIcon;

    public RxTitle(Context context, AttributeSet attrs) {
        // Attributes in attrs are never read, unlike RxTool's RxTitle, which takes its title and
        // icons from them.
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        leftView = new TextView(context);
        leftView.setText("<");
        leftView.setTextSize(22);
        leftView.setPadding(24, 0, 24, 0);
        titleView = new TextView(context);
        titleView.setTextSize(18);
        rightIcon = new ImageView(context);
        rightIcon.setContentDescription("分享");
        rightIcon.setVisibility(GONE);
        addView(leftView);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(rightIcon);
    }

    public void setLeftFinish(final Activity activity) {
        leftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setRightIcon(int resId) {
        rightIcon.setImageResource(resId);
    }

    public void setRightIconVisibility(boolean visible) {
        rightIcon.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRightIconOnClickListener(OnClickListener listener) {
        rightIcon.setOnClickListener(listener);
    }
}

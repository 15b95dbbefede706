package com.vondear.rxtools.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for RxTool's RxDialogSureCancel (no registry serves RxTool): a dialog built in code with
 * a title, a content view, a sure view and a cancel view.
 */
public class RxDialogSureCancel extends Dialog {
    private final TextView titleView;
    private final TextView contentView;
    private final TextView sureView;
    private final TextView cancelView;

    public RxDialogSureCancel(Context context) {
        this(context, new TextView(context));
    }

    protected RxDialogSureCancel(Context context, TextView contentView) {
        super(context);
        this.contentView = contentView;
        titleView = new TextView(context);
        titleView.setTextSize(18);
        sureView = new TextView(context);
        sureView.setText("确定");
        cancelView = new TextView(context);
        cancelView.setText("取消");
        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(sureView, new LinearLayout.LayoutParams(0, 120, 1));
        buttons.addView(cancelView, new LinearLayout.LayoutParams(0, 120, 1));
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(48, 48, 48, 24);
        layout.addView(titleView);
        layout.addView(contentView);
        layout.addView(buttons);
        setContentView(layout);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getContentView() {
        return contentView;
    }

    public TextView getSureView() {
        return sureView;
    }

    public TextView getCancelView() {
        return cancelView;
    }
}

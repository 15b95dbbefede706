package com.vondear.rxtools.view.dialog;

import android.content.Context;
import android.widget.EditText;

/**
 * Stand-in for RxTool's RxDialogEditSureCancel (no registry serves RxTool): the sure/cancel dialog
 * with an edit text in place of its content.
 */
public class RxDialogEditSureCancel extends RxDialogSureCancel {

    public RxDialogEditSureCancel(Context context) {
        super(context, new EditText(context));
    }

    public EditText getEditText() {
        return (EditText) getContentView();
    }
}

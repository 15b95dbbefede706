/*
 * showPupup must run before showturePopup: it builds the popup and wires its buttons, while
 * showturePopup only shows it at the bottom of the activity's window. Choosing Alipay dismisses
 * the popup and shows a progress dialog while the order request runs. PayTask.payV2 then blocks a
 * new thread until it returns. The caller's handler receives the result and can call hideDialog.
 */
package com.example.yujian.myapplication.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.alipay.sdk.app.PayTask;
import com.example.yujian.myapplication.R;

import java.io.IOException;
import java.util.Map;

import okhttp3.Request;

/**
 * The recharge popup. Paying posts the params to the url for the order string, pays it with Alipay
 * off the main thread and sends what = 1111, obj = the result map, to the handler.
 */
public class PayUtils {
    private final Context context;
    private final Activity activity;
    private final Map<String, String> params;
    private final String url;
    private final Handler handler;
    /**
     * Null until showPupup runs, so showturePopup depends on that earlier call.
     */
    private PopupWindow popupWindow;
    private ProgressDialog waitDialog;

    public PayUtils(Context context, Activity activity, Map<String, String> params, String url, Handler handler) {
        this.context = context;
        this.activity = activity;
        this.params = params;
        this.url = url;
        this.handler = handler;
    }

    public void showPupup() {
        View view = View.inflate(context, R.layout.popup_pay, null);
        // Focusable, so the popup takes key events such as back while it is shown.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        view.findViewById(R.id.btn_alipay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                pay();
            }
        });
        view.findViewById(R.id.btn_pay_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    public void showturePopup() {
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Does nothing if no payment has started. pay calls it itself only when the order request
     * fails; after a payment, closing the dialog is left to whoever handles message 1111.
     */
    public void hideDialog() {
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
    }

    private void pay() {
        waitDialog = ProgressDialog.show(activity, null, "正在支付...");
        OkHttp.postAsync(url, params, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(final String orderInfo) {
                // payV2 blocks until the payment flow returns, so it cannot run on the main
                // thread, where this callback arrives.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                        Message msg = new Message();
                        msg.what = 1111;
                        msg.obj = result;
                        // The handler delivers the result map on its own looper's thread.
                        handler.sendMessage(msg);
                    }
                }).start();
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                hideDialog();
            }
        });
    }
}

/*
 * Builds and shows a bottom share popup in two calls: showPupup inflates popup_share into a
 * focusable full-width PopupWindow, registers WechatShareTools and wires the three buttons, and
 * showturePopup then shows that window at the bottom of the activity's decor view. The two share
 * buttons hand one prepared model to WechatShareTools, for SharePlace.Zone or SharePlace.Friend,
 * after passing 1 or 2 to TagUtil.setShareType; every button dismisses the window. showturePopup
 * needs the popupWindow from an earlier showPupup, or it throws NullPointerException.
 */
package com.example.yujian.myapplication.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.example.yujian.myapplication.R;
import com.vondear.rxtools.RxImageTool;
import com.vondear.rxtools.module.wechat.share.WechatShareModel;
import com.vondear.rxtools.module.wechat.share.WechatShareTools;

/**
 * The share popup (popup_share) of a page: shares its url and title, shareInfo = {url, title}, to
 * the WeChat moments or to a friend.
 */
public class Wxshareutils {
    private final Context context;
    private final Activity activity;
    /**
     * Element 0 becomes the model's first argument and element 1 both its second and third; with
     * fewer than two elements showPupup throws ArrayIndexOutOfBoundsException.
     */
    private final String[] shareInfo;
    /**
     * Set only by showPupup; the listeners read this field when clicked, not the window they were
     * built with.
     */
    private PopupWindow popupWindow;

    public Wxshareutils(Context context, Activity activity, String[] shareInfo) {
        this.context = context;
        this.activity = activity;
        this.shareInfo = shareInfo;
    }

    public void showPupup() {
        View view = View.inflate(context, R.layout.popup_share, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        WechatShareTools.init(context, "YOUR_WECHAT_APP_ID");
        byte[] bytes = RxImageTool.bitmap2Bytes(BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo3), Bitmap.CompressFormat.PNG);
        final WechatShareModel shareModel = new WechatShareModel(shareInfo[0], shareInfo[1], shareInfo[1], bytes);
        view.findViewById(R.id.wxfriends).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TagUtil.setShareType(1);
                WechatShareTools.shareURL(shareModel, WechatShareTools.SharePlace.Zone);
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.wxfriend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TagUtil.setShareType(2);
                WechatShareTools.shareURL(shareModel, WechatShareTools.SharePlace.Friend);
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.btn_pop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    public void showturePopup() {
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}

package com.vondear.rxtools.module.wechat.share;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for RxTool's WeChat sharing (a sharing service that can't be had here): it hands the
 * share on as a plain Android send intent carrying the title and the url.
 */
public class WechatShareTools {
    private static Context context;

    public enum SharePlace {
        Zone, Friend
    }

    /**
     * appId is ignored, unlike RxTool, whose init registers the app with the WeChat SDK.
     */
    public static void init(Context c, String appId) {
        context = c.getApplicationContext();
    }

    public static void shareURL(WechatShareModel model, SharePlace place) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, model.title);
        send.putExtra(Intent.EXTRA_TEXT, model.title + " " + model.url);
        Intent chooser = Intent.createChooser(send, place.name());
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}

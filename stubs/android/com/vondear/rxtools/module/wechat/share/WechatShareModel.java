package com.vondear.rxtools.module.wechat.share;

/**
 * Stand-in for RxTool's WechatShareModel (no registry serves RxTool): what a share carries.
 */
public class WechatShareModel {
    final String url;
    final String title;
    final String description;
    final byte[] thumbData;

    public WechatShareModel(String url, String title, String description, byte[] thumbData) {
        this.url = url;
        this.title = title;
        this.description = description;
        this.thumbData = thumbData;
    }
}

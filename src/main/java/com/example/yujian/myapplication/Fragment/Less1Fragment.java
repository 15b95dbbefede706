/*
 * Shows a course's detail page and drives sign-up and payment for it. onCreateView finds the host
 * activity's title bar, buttons and count label, sets up a JavaScript-enabled WebView and calls
 * initData. initData fetches the course JSON, loads the course page into the WebView, decides from
 * the course end time whether the course is "live" or "video", and wires the share icon and the
 * sign-up button. Sign-up posts to the server and, when the balance is short, opens a recharge
 * dialog that hands off to PayUtils. Alipay results come back to the main thread through mHandler
 * as message 1111.
 */
package com.example.yujian.myapplication.Fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.example.yujian.myapplication.Activity.NewLoginActivity;
import com.example.yujian.myapplication.Activity.OnelessvideoActivity;
import com.example.yujian.myapplication.BaseClass.BaseNormalFragment;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.LessonList3;
import com.example.yujian.myapplication.bean.UserBean;
import com.example.yujian.myapplication.utils.OkHttp;
import com.example.yujian.myapplication.utils.PayUtils;
import com.example.yujian.myapplication.utils.TagUtil;
import com.example.yujian.myapplication.utils.Wxshareutils;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.vondear.rxtools.RxDataTool;
import com.vondear.rxtools.RxImageTool;
import com.vondear.rxtools.RxSPTool;
import com.vondear.rxtools.RxTimeTool;
import com.vondear.rxtools.module.alipay.PayResult;
import com.vondear.rxtools.module.wechat.share.WechatShareModel;
import com.vondear.rxtools.module.wechat.share.WechatShareTools;
import com.vondear.rxtools.view.RxTitle;
import com.vondear.rxtools.view.RxToast;
import com.vondear.rxtools.view.dialog.RxDialogEditSureCancel;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class Less1Fragment extends BaseNormalFragment {
    /**
     * Shows the server-rendered course page; JavaScript is enabled on it and it can call back into
     * JavascriptCloseInterface.
     */
    private WebView mWebView;
    /**
     * Parsed course detail, set in initData's success callback; the click handlers read it later,
     * so they assume that callback has already run.
     */
    private LessonList3 mLessonList3;
    private Button mApply;
    private RxTitle mRxTitle;
    /**
     * Course id from the launching Intent (default 1390); used in every course URL in initData.
     */
    private int mClassId;
    /**
     * Logged-in user parsed from the "userinfo" preference in initData; null when nothing is
     * stored, and then changeBtn is skipped.
     */
    private UserBean userinfo;
    private Button mSubApply;
    private Button mWatch;
    private Button mApplyed;
    private Button mLiveRightnow;
    /**
     * Created only in the recharge dialog's confirm handler; mHandler calls hideDialog on it, so
     * it must be set before a 1111 message arrives.
     */
    private PayUtils payUtils;
    private TextView applyNum;
    private ImageView teacherImg;
    private Button mBackBtn;


    /**
     * Either "live" or "video", set in initData from the end-time check; the sign-up click handler
     * branches on it and would throw if it were still null.
     */
    private String liveType;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 1111 is the message code alipay() uses when it posts the PayTask result map.
                case 1111: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult(); // 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // Hides the PayUtils dialog before the toast for any status, so the progress
                    // UI closes on success, cancel and failure alike.
                    payUtils.hideDialog();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        RxToast.info("支付成功");
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        RxToast.info("支付结果确认中");
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        RxToast.info("支付取消");
                    } else if (TextUtils.equals(resultStatus, "6002")) {
                        RxToast.info("网络异常");
                    } else if (TextUtils.equals(resultStatus, "5000")) {
                        RxToast.info("重复请求");
                    } else {
                        RxToast.info("支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Fetches an order string for the given sign, then runs Alipay on a new thread because payV2
     * blocks until the user finishes paying.
     */
    private void alipay(String sign) {
        OkHttp.getAsync("https://zf.school.example/index.php?s=/Person/Apppay/index/expendid/" + sign, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(final String payInfo) {
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // An empty order string means no payment is started and no message is
                        // posted.
                        if (!"".equals(payInfo)) {
                            PayTask alipay = new PayTask(getActivity());
                            // The true argument asks PayTask to show its loading UI while paying.
                            Map<String, String> result = alipay.payV2(payInfo, true);
                            Message msg = new Message();
                            msg.what = 1111;
                            msg.obj = result;
                            // Posting to mHandler moves the result off the worker thread; the
                            // Message's what must stay 1111 to match handleMessage.
                            mHandler.sendMessage(msg);
                        }
                    }
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    /**
     * Passes the same four buttons every time to the inherited changeBtn; it reads the fields when
     * called, so they must be assigned before any callback calls it.
     */
    private void changeBtn(String url) {
        changeBtn(url, mApply, mLiveRightnow, mApplyed, mWatch);
    }

    /**
     * Starts an async request for the course; all view updates and click wiring happen in its
     * success callback, not before.
     */
    private void initData() {
        OkHttp.getAsync("http://x.school.example/index.php?s=/Headpage/Classinfo/getdetail/id/" + mClassId, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                // The callback can arrive after the fragment has left its activity; returning
                // early avoids the getActivity() and getContext() calls below.
                if (getActivity() == null) {
                    return;
                }
                Gson gson = new Gson();
                mLessonList3 = gson.fromJson(result, LessonList3.class);
                // The page URL includes both the class id and the class type taken from the
                // fetched JSON, so it can only be built after parsing.
                mWebView.loadUrl("https://x.school.example/index.php?s=/Headpage/Classinfo/android/id/" + mClassId + "/androidid/" + mLessonList3.getClassType() + "/mobile/1");
                // The current time in milliseconds as a string; dropping the last three digits
                // turns it into seconds, e.g. "1234567890123" becomes 1234567890.
                String currentTime1 = "" + RxTimeTool.getCurTimeMills();
                // An end time still in the future takes the live branch; an end time at or before
                // now takes the video branch.
                if (mLessonList3.getEndTime() > Integer.parseInt(currentTime1.substring(0, currentTime1.length() - 3))) {
                    String userInfo = RxSPTool.getContent(getContext(), "userinfo");
                    userinfo = gson.fromJson(userInfo, UserBean.class);
                    if (userinfo != null) {
                        // The sign-up state check is only made for a stored user; anonymous
                        // visitors keep the buttons as laid out.
                        changeBtn("https://x.school.example/index.php?s=/Headpage/Yygj/isliveapplywx");
                    }
                    liveType = "live";
                    // Live courses show the getFlownum2 count, while video courses below show
                    // getInfactEnrollNum.
                    applyNum.setText("已有 " + mLessonList3.getFlownum2() + " 人报名");
                } else {
                    String userInfo = RxSPTool.getContent(getContext(), "userinfo");
                    userinfo = gson.fromJson(userInfo, UserBean.class);
                    if (userinfo != null) {
                        changeBtn("https://x.school.example/index.php?s=/Headpage/Yygj/isapplywx");
                    }
                    liveType = "video";
                    applyNum.setText("已有 " + mLessonList3.getInfactEnrollNum() + " 人报名");
                }
                // getClasscover is a server-relative path, joined onto the host; the demo1 image
                // shows until it loads or if it fails.
                Picasso.with(getContext()).
                        load("http://x.school.example" + mLessonList3.getClasscover())
                        .placeholder(R.mipmap.demo1)
                        .into(teacherImg);
                mRxTitle.setTitle(mLessonList3.getClassName());
                // The share handler is bound here rather than in onCreateView because it needs the
                // course id and name from the response.
                mRxTitle.setRightIconOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Element 0 is the mobile course URL and element 1 is the share title;
                        // Wxshareutils receives them in that order.
                        String[] shareInfo = {"http://x.school.example/index.php?s=/Headpage/Classinfo/index/id/" + mLessonList3.getId() + "/mobile/1", mLessonList3.getClassName()};
                        Wxshareutils wxshareutils = new Wxshareutils(getContext(), getActivity(), shareInfo);
                        wxshareutils.showPupup();
                        wxshareutils.showturePopup();
                    }
                });
                // This is the same R.id.sub_apply view as mApply; it is looked up again because
                // the listener is attached only after the course data is available.
                mSubApply = getActivity().findViewById(R.id.sub_apply);
                mSubApply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //判断用户是否登入
                        if (RxDataTool.isNullString(RxSPTool.getContent(getContext(), "userinfo"))) {
                            startActivity(new Intent(getActivity(), NewLoginActivity.class));
                            return;
                        }
                        //判断是直播还是视频
                        if (liveType.equals("live")) {
                            //验证是否可以报名直播
                            Map<String, String> map = new HashMap<>();
                            String userInfo = RxSPTool.getContent(getActivity(), "userinfo");
                            Gson gson = new Gson();
                            // Shadows the field of the same name; the stored JSON is parsed again
                            // here so the check uses the current login.
                            UserBean userinfo = gson.fromJson(userInfo, UserBean.class);
                            if (userinfo != null) {
                                map.put("code", userinfo.getAuthcode());
                                map.put("classid", mLessonList3.getId() + "");
                                // Posts the auth code and class id; the reply is a bare status
                                // string.
                                OkHttp.postAsync("https://x.school.example/index.php?s=/Headpage/Yygj/signupnowlive", map, new OkHttp.DataCallBack() {
                                    @Override
                                    public void requestSuccess(String result1) {
                                        // A null body is treated as no permission; the checks
                                        // below compare exact strings "2", "1" and "0".
                                        if (result1 == null) {
                                            RxToast.error("没有权限");
                                            return;
                                        }
                                        if (result1.equals("2")) {
                                            RxToast.error("余额不足！");
                                            return;
                                        }
                                        if (result1.equals("1")) {
                                            RxToast.success("报名成功！");
                                            // A new sign-up and an existing one both refresh the
                                            // buttons from the live sign-up state check.
                                            changeBtn("https://x.school.example/index.php?s=/Headpage/Yygj/isliveapplywx");
                                        }
                                        if (result1.equals("0")) {
                                            RxToast.info("已报名！");
                                            changeBtn("https://x.school.example/index.php?s=/Headpage/Yygj/isliveapplywx");
                                        }
                                    }

                                    @Override
                                    public void requestFailure(Request request, IOException e) {
                                        RxToast.error("网络异常");
                                    }
                                });
                            } else {
                                RxToast.error("非法权限");
                            }
                        } else {
                            // Confirm dialog for video courses; its labels are swapped, so the
                            // cancel view reads "确定" and runs the sign-up, while the sure view
                            // reads "取消" and only closes.
                            final RxDialogSureCancel dialog = new RxDialogSureCancel(getContext());
                            dialog.getTitleView().setText("支付");
                            dialog.getContentView().setText("确认支付" + mLessonList3.getKQ() + "KQ币？");
                            dialog.getSureView().setText("取消");
                            dialog.getCancelView().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Map<String, String> map = new HashMap<>();
                                    String userInfo = RxSPTool.getContent(getActivity(), "userinfo");
                                    Gson gson1 = new Gson();
                                    final UserBean userinfo1 = gson1.fromJson(userInfo, UserBean.class);
                                    if (userinfo1 != null) {
                                        map.put("code", userinfo1.getAuthcode());
                                        map.put("classid", mLessonList3.getId() + "");
                                        // A non-null isStudy other than "0" or "4" goes to
                                        // signupnow, which may report "2" and open a recharge
                                        // dialog; "0", "4" or null go to signupnowlive instead.
                                        if (mLessonList3.getIsStudy() != null && !mLessonList3.getIsStudy().equals("0") && !mLessonList3.getIsStudy().equals("4")) {
                                            OkHttp.postAsync("https://x.school.example/index.php?s=/Headpage/Yygj/signupnow", map, new OkHttp.DataCallBack() {
                                                @Override
                                                public void requestSuccess(String result) {
                                                    if (result == null) {
                                                        RxToast.error("没有权限");
                                                        return;
                                                    }
                                                    // A "2" reply opens a numeric recharge dialog; the
                                                    // return skips the "1" check below.
                                                    if (result.equals("2")) {
                                                        RxToast.error("KQ币不足！");
                                                        final RxDialogEditSureCancel rechargeDialog = new RxDialogEditSureCancel(getActivity());
                                                        rechargeDialog.getTitleView().setText("充值KQ币");
                                                        rechargeDialog.getEditText().setHint("请输入KQ币数额");
                                                        rechargeDialog.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
                                                        rechargeDialog.getSureView().setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                // Input goes through three checks: empty text, text
                                                                // that is not an int such as "abc", and a value of
                                                                // zero or less; each shows the same error and keeps
                                                                // the dialog open.
                                                                String score = rechargeDialog.getEditText().getText().toString();
                                                                if (score.equals("")) {
                                                                    RxToast.error("金额不正确!");
                                                                    return;
                                                                }
                                                                int i;
                                                                try {
                                                                    i = Integer.parseInt(score);
                                                                } catch (NumberFormatException e) {
                                                                    RxToast.error("金额不正确!");
                                                                    return;
                                                                }
                                                                if (i <= 0) {
                                                                    RxToast.error("金额不正确!");
                                                                    return;
                                                                }
                                                                // The dialog closes only after a valid amount, e.g.
                                                                // input "50" gives i = 50 and score "50" in the map
                                                                // below.
                                                                rechargeDialog.cancel();
                                                                Map<String, String> scoreMap = new HashMap<>(2);
                                                                scoreMap.put("score", i + "");
                                                                scoreMap.put("code", userinfo1.getAuthcode());
                                                                // mHandler is passed so PayUtils can post to it;
                                                                // assigning the field here lets handleMessage call
                                                                // hideDialog on this instance.
                                                                payUtils = new PayUtils(getContext(), getActivity(), scoreMap, "https://x.school.example/index.php?s=/Headpage/Yygj/chongzhiapp", mHandler);
                                                                payUtils.showPupup();
                                                                payUtils.showturePopup();
                                                            }
                                                        });
                                                        rechargeDialog.getCancelView().setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                rechargeDialog.cancel();
                                                            }
                                                        });
                                                        rechargeDialog.show();
                                                        return;
                                                    }
                                                    // Any reply other than null, "2" or "1" leaves the
                                                    // UI unchanged with no toast.
                                                    if (result.equals("1")) {
                                                        RxToast.success("报名成功！");
                                                        changeBtn("https://x.school.example/index.php?s=/Headpage/Yygj/isapplywx");
                                                    }

                                                }

                                                @Override
                                                public void requestFailure(Request request, IOException e) {
                                                    RxToast.error("网络异常");
                                                }
                                            });
                                        } else {
                                            // Same request and reply handling as the live sign-up
                                            // above, reached when isStudy is null, "0" or "4".
                                            OkHttp.postAsync("https://x.school.example/index.php?s=/Headpage/Yygj/signupnowlive", map, new OkHttp.DataCallBack() {
                                                @Override
                                                public void requestSuccess(String result) {
                                                    if (result == null) {
                                                        RxToast.error("没有权限");
                                                        return;
                                                    }
                                                    if (result.equals("2")) {
                                                        RxToast.error("余额不足！");
                                                        return;
                                                    }
                                                    if (result.equals("1")) {
                                                        RxToast.success("报名成功！");
                                                        changeBtn("https://x.school.example/index.php?s=/Headpage/Yygj/isliveapplywx");
                                                    }
                                                    if (result.equals("0")) {
                                                        RxToast.info("已报名！");
                                                        changeBtn("https://x.school.example/index.php?s=/Headpage/Yygj/isliveapplywx");
                                                    }
                                                }

                                                @Override
                                                public void requestFailure(Request request, IOException e) {
                                                    RxToast.error("网络异常");
                                                }
                                            });
                                        }

                                    } else {
                                        // With no stored user the confirm dialog stays open, since
                                        // this return skips the cancel below.
                                        RxToast.error("非法权限");
                                        return;
                                    }
                                    // The dialog closes right after the request is started, before
                                    // its reply arrives.
                                    dialog.cancel();
                                }
                            });
                            dialog.getCancelView().setText("确定");
                            dialog.getSureView().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.cancel();
                                }
                            });
                            dialog.show();
                        }
                    }
                });


            }

            @Override
            public void requestFailure(Request request, IOException e) {
                RxToast.error("网络异常");
            }
        });
    }

    /***
     * 显示popueWindow
     */
    private void showPopueWindow() {
        // Builds a bottom share sheet from popup_share with buttons for moments, a friend and
        // cancel.
        View popupWindow_view = View.inflate(getContext(), R.layout.popup_share, null);

        Button wxfriends = popupWindow_view.findViewById(R.id.wxfriends);//朋友圈
        Button wxfriend = popupWindow_view.findViewById(R.id.wxfriend);//朋友
        Button btn_pop_cancel = popupWindow_view.findViewById(R.id.btn_pop_cancel);//取消

        //窗体的宽度
        int width = getResources().getDisplayMetrics().widthPixels;
        //窗体的高度
        int height = getResources().getDisplayMetrics().heightPixels * 1 / 3;

        final PopupWindow popupWindow = new PopupWindow(popupWindow_view, width, height);
        //设置点击窗口外边窗口消失
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        //微信初始化
        WechatShareTools.init(getContext(), "YOUR_WECHAT_APP_ID");
        //微信分享的图标
        byte[] bytes = RxImageTool.bitmap2Bytes(BitmapFactory.decodeResource(getResources(), R.mipmap.logo3), Bitmap.CompressFormat.PNG);
        //微信分享 填入分享的信息
        final WechatShareModel shareModel = new WechatShareModel("http://x.school.example/index.php?s=/Headpage/Classinfo/index/id/1484/mobile/1", "APP测试", "隐形的魅力与美丽--张敏（直播）", bytes);
        //设置我们分享的布局文件被点击之后的事件 分享给朋友圈
        wxfriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records share type 1 for moments (2 is used for a friend) in TagUtil before
                // sharing.
                TagUtil.setShareType(1);
                WechatShareTools.shareURL(shareModel, WechatShareTools.SharePlace.Zone);
                popupWindow.dismiss();
            }
        });
        //分享给朋友
        wxfriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TagUtil.setShareType(2);
                WechatShareTools.shareURL(shareModel, WechatShareTools.SharePlace.Friend);
                popupWindow.dismiss();
            }
        });
        btn_pop_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popupWindow.dismiss();
            }
        });
        //关闭弹窗时恢复背景透明度
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
                layoutParams.alpha = 1.0f;
                getActivity().getWindow().setAttributes(layoutParams);
            }
        });
        WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
        // Dims the whole activity window while the popup is showing.
        layoutParams.alpha = 0.5f;
        getActivity().getWindow().setAttributes(layoutParams);

        //popup自定义显示的位置
        popupWindow.showAtLocation(popupWindow_view, Gravity.BOTTOM, 0, 0);
    }


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //头部控件初始化相关
        mRxTitle = getActivity().findViewById(R.id.rx_title);
        mRxTitle.setLeftFinish(getActivity());//finish页面
        mRxTitle.setRightIcon(R.mipmap.icon_illcase_share_article);
        mRxTitle.setRightIconVisibility(true);
        //获取传递来的课程Id
        mClassId = getActivity().getIntent().getIntExtra("classId", 1390);
        View view = inflater.inflate(R.layout.fragment_less1, container, false);
        applyNum = getActivity().findViewById(R.id.apply_num2);
        teacherImg = getActivity().findViewById(R.id.tea_img);
        mWebView = view.findViewById(R.id.lessinfo);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Pages loaded in this WebView can call question.over(classid, authCode) from JavaScript.
        mWebView.addJavascriptInterface(new JavascriptCloseInterface(), "question");
        //获取数据更新本地
        initData();
        mApply = getActivity().findViewById(R.id.sub_apply);
        mWatch = getActivity().findViewById(R.id.go_watch);
        mApplyed = getActivity().findViewById(R.id.applyed);
        mLiveRightnow = getActivity().findViewById(R.id.live_rightnow);

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Bridge exposed to the WebView's JavaScript; its methods are invoked from the page, not on
     * the UI thread.
     */
    public class JavascriptCloseInterface {
        @JavascriptInterface
        public void over(String classid, String authCode) {

            // Opens the video screen for the class id the page passes in, with the auth code as
            // "uid".
            Intent intent = new Intent(getActivity(), OnelessvideoActivity.class);
            // classid arrives as a string from JavaScript; non-numeric text makes parseInt throw
            // NumberFormatException.
            intent.putExtra("classId", Integer.parseInt(classid));
            intent.putExtra("uid", authCode);
            startActivity(intent);
        }
    }

}

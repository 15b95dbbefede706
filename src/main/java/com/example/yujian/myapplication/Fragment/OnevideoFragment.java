/*
 * Shows one course's detail page and drives its sign-up and payment buttons. onCreateView reads
 * classId from the host activity's intent, binds buttons and labels that belong to the activity's
 * layout rather than the fragment's, enables JavaScript on the WebView and starts initData.
 * initData fetches the course as JSON, loads the detail page and decides from the end time whether
 * the course is "live" or "video". Only after that does it attach the share and sign-up listeners,
 * so no click can read liveType or mLessonList3 before they are set. Sign-up posts the stored
 * user's authcode to the server; a KQ shortfall on the video path opens a recharge flow through
 * PayUtils, whose result comes back through mHandler.
 */
package com.example.yujian.myapplication.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yujian.myapplication.Activity.NewLoginActivity;
import com.example.yujian.myapplication.Activity.OnelessvideoActivity;
import com.example.yujian.myapplication.BaseClass.BaseNormalFragment;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.LessonList3;
import com.example.yujian.myapplication.bean.UserBean;
import com.example.yujian.myapplication.utils.OkHttp;
import com.example.yujian.myapplication.utils.PayUtils;
import com.example.yujian.myapplication.utils.Wxshareutils;
import com.google.gson.Gson;
import com.vondear.rxtools.RxDataTool;
import com.vondear.rxtools.RxSPTool;
import com.vondear.rxtools.RxTimeTool;
import com.vondear.rxtools.module.alipay.PayResult;
import com.vondear.rxtools.view.RxTitle;
import com.vondear.rxtools.view.RxToast;
import com.vondear.rxtools.view.dialog.RxDialogEditSureCancel;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class OnevideoFragment extends BaseNormalFragment {


    /**
     * Course id from the intent extra "classId"; it is built into the detail and page URLs, while
     * sign-up sends mLessonList3.getId() instead.
     */
    private int mClassId;
    private Button mApply;
    private RxTitle mRxTitle;
    private Button mSubApply;
    private Button mWatch;
    private Button mApplyed;
    /**
     * Set to "live" or "video" in the detail callback; the sign-up click handler branches on it,
     * and that handler is only attached after it is assigned.
     */
    private String liveType;
    private Button mLiveRightnow;
    private TextView applyNum;
    /**
     * Parsed course detail; null until the first successful response, and every listener that
     * reads it is registered inside that response.
     */
    private LessonList3 mLessonList3;
    private WebView mWebView;
    private Button mBackBtn;
    private ImageView teacherImg;
    private ImageView mWxshare;
    private UserBean userinfo;
    /**
     * Created for each recharge in the sign-up flow; mHandler calls hideDialog on it, so a payment
     * message is expected only after it has been assigned.
     */
    private PayUtils payUtils;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // 1390 is used when the intent carries no "classId" extra.
        mClassId = getActivity().getIntent().getIntExtra("classId", 1390);
        View view = inflater.inflate(R.layout.fragment_onevideo, container, false);
        // These views are looked up in the activity, so the host layout must contain apply_num2,
        // tea_img, sub_apply, go_watch, applyed, live_rightnow and wxshare2, or the lookups return
        // null.
        applyNum = getActivity().findViewById(R.id.apply_num2);
        teacherImg = getActivity().findViewById(R.id.tea_img);
        mWebView = view.findViewById(R.id.lessinfo);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Exposes JavascriptCloseInterface to page scripts under the name "question", so the
        // loaded page can call question.over(...) to open the video player.
        mWebView.addJavascriptInterface(new JavascriptCloseInterface(), "question");
        // initData only starts an asynchronous request; the buttons below are assigned before
        // onCreateView returns and are later read from its callback through changeBtn.
        initData();
        mApply = getActivity().findViewById(R.id.sub_apply);
        mWatch = getActivity().findViewById(R.id.go_watch);
        mApplyed = getActivity().findViewById(R.id.applyed);
        mLiveRightnow = getActivity().findViewById(R.id.live_rightnow);
        mWxshare = getActivity().findViewById(R.id.wxshare2);
        return view;
    }
    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the fragment; it is handed to PayUtils as the channel for payment results.
     */
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            // Only message 1111 is handled; any other what value is ignored.
            switch (msg.what) {
                case 1111:
                    // msg.obj must be a Map of strings; PayResult extracts the status and result
                    // fields from it.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    payUtils.hideDialog();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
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
                        // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        RxToast.info("支付失败");

                    }
                    break;
            }
        };
    };
    /**
     * Fetches the course detail and configures the page from it; every later user action depends
     * on state set in this callback.
     */
    private void initData() {

        //获取课程详情
        OkHttp.getAsync("http://lessons.example/index.php?s=/Headpage/Classinfo/getdetail2/id/"+mClassId, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                // On failure nothing else is set up: the WebView stays empty and the share and
                // sign-up listeners are never attached.
                RxToast.error("网络异常");
            }

            @Override
            public void requestSuccess(String result) {
                // The response can arrive after the fragment has detached; with no activity the
                // view lookups and context calls below would fail, so it stops here.
                if(getActivity()==null){
                    return;
                }
                Gson gson = new Gson();
                mLessonList3 = gson.fromJson(result, LessonList3.class);
                // The page URL combines the course id with the class type from the JSON, so it can
                // only be loaded once the detail has been parsed.
                mWebView.loadUrl("https://lessons.example/index.php?s=/Headpage/Classinfo/android/id/"+mClassId+"/androidid/"+mLessonList3.getClassType()+"/mobile/1");
                String timeStamp = RxTimeTool.getCurTimeMills()+"";
                // getCurTimeMills is in milliseconds; dropping the last three digits truncates to
                // whole seconds, for example 12345678 becomes "12345", which is then compared with
                // getEndTime.
                timeStamp=timeStamp.substring(0, timeStamp.length()-3);
                // A course whose end time is still ahead is treated as live, otherwise as a
                // recorded video; this choice picks the status URL, the label format and the
                // sign-up path.
                if(mLessonList3.getEndTime()>Integer.parseInt(timeStamp)){
                    String content = RxSPTool.getContent(getContext(), "userinfo");
                    userinfo = gson.fromJson(content, UserBean.class);
                    // When the stored user JSON does not yield a bean, the button state is not
                    // fetched and stays as the layout defines it.
                    if(userinfo!=null){
                        changeBtn("https://lessons.example/index.php?s=/Headpage/Yygj/isliveapplywx");
                    }
                    liveType = "live";
                    applyNum.setText("已有 "+mLessonList3.getFlownum2()+" 人报名");
                }else {
                    String content = RxSPTool.getContent(getContext(), "userinfo");
                    userinfo = gson.fromJson(content, UserBean.class);
                    if(userinfo!=null){
                        changeBtn("https://lessons.example/index.php?s=/Headpage/Yygj/isapplywx");
                    }
                    liveType = "video";
                    // The video count adds changenum to flownum2; for example 40 and "5" give "45
                    // 人报名". A non-numeric changenum makes parseInt throw inside the callback.
                    int flownum2 = mLessonList3.getFlownum2();
                    flownum2+=Integer.parseInt(mLessonList3.getChangenum());
                    applyNum.setText(flownum2+" 人报名");
                }
                mWxshare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The share link and title are read from mLessonList3 at click time, using
                        // the parsed course id and name.
                        String[] shareInfo = {"http://lessons.example/index.php?s=/Headpage/Classinfo/index/id/"+mLessonList3.getId()+"/mobile/1",mLessonList3.getClassName()};
                        Wxshareutils  wxshareutils = new Wxshareutils(getContext(), getActivity(), shareInfo);
                        wxshareutils.showPupup();
                        wxshareutils.showturePopup();
                    }
                });
                //报名
                mSubApply = getActivity().findViewById(R.id.sub_apply);
                mSubApply.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        //判断用户是否登陆
                        String content = RxSPTool.getContent(getContext(), "userinfo");
                        // With no stored user the click only opens the login screen.
                        if(RxDataTool.isNullString(content)){
                            startActivity(new Intent(getActivity(), NewLoginActivity.class));
                            return;
                        }else{
                            // Live courses are signed up for directly, without a confirmation
                            // dialog.
                            if(liveType.equals("live")){
                                Map<String, String> params = new HashMap<>();
                                String content1 = RxSPTool.getContent(getActivity(), "userinfo");
                                Gson gson1 = new Gson();
                                UserBean userinfo = gson1.fromJson(content1, UserBean.class);
                                // The stored string was non-empty, but it may still fail to
                                // produce a bean.
                                if(userinfo==null){
                                    RxToast.error("非法权限");
                                    return;
                                }
                                params.put("code", userinfo.getAuthcode());
                                params.put("classid", mLessonList3.getId()+"");
                                OkHttp.postAsync("https://lessons.example/index.php?s=/Headpage/Yygj/signupnowlive", params, new OkHttp.DataCallBack() {
                                    @Override
                                    public void requestSuccess(String result) {
                                        // Result codes: null means no permission, "2" insufficient
                                        // balance, "1" success and "0" already signed up; both "1"
                                        // and "0" refresh the buttons with the live status URL,
                                        // and any other string shows nothing.
                                        if(result==null){
                                            RxToast.error("没有权限");
                                            return;
                                        }else if(result.equals("2")){
                                            RxToast.error("余额不足！");
                                            return;
                                        }else if(result.equals("1")){
                                            RxToast.success("报名成功！");
                                            changeBtn("https://lessons.example/index.php?s=/Headpage/Yygj/isliveapplywx");
                                        }
                                        if(result.equals("0")){
                                            RxToast.info("已报名！");
                                            changeBtn("https://lessons.example/index.php?s=/Headpage/Yygj/isliveapplywx");
                                        }
                                    }

                                    @Override
                                    public void requestFailure(Request request, IOException e) {
                                        RxToast.error("网络异常");
                                    }
                                });
                            }else {
                                // Video courses first ask for confirmation, showing the KQ price
                                // before anything is posted.
                                RxDialogSureCancel sureCancelDialog = new RxDialogSureCancel(getContext());
                                sureCancelDialog.getTitleView().setText("支付");
                                sureCancelDialog.getContentView().setText("确认支付"+mLessonList3.getKQ()+"KQ币？");
                                // The labels are swapped: the sure view reads "取消" and only closes
                                // the dialog, while the cancel view reads "确定" and runs the
                                // sign-up.
                                sureCancelDialog.getSureView().setText("取消");
                                sureCancelDialog.getCancelView().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Map<String, String> params = new HashMap<>();
                                        String content1 = RxSPTool.getContent(getActivity(), "userinfo");
                                        Gson gson1 = new Gson();
                                        UserBean userinfo = gson1.fromJson(content1, UserBean.class);
                                        if(userinfo==null){
                                            RxToast.error("非法权限");
                                            return;
                                        }
                                        params.put("code", userinfo.getAuthcode());
                                        params.put("classid", mLessonList3.getId()+"");
                                        // A null, "0" or "4" isStudy value posts to the live
                                        // sign-up endpoint with the same result handling as the
                                        // live branch; any other value posts to signupnow.
                                        if(mLessonList3.getIsStudy()==null||mLessonList3.getIsStudy().equals("0")||mLessonList3.getIsStudy().equals("4")){
                                            OkHttp.postAsync("https://lessons.example/index.php?s=/Headpage/Yygj/signupnowlive", params, new OkHttp.DataCallBack() {
                                                @Override
                                                public void requestSuccess(String result) {
                                                    if(result==null){
                                                        RxToast.error("没有权限");
                                                        return;
                                                    }else if(result.equals("2")){
                                                        RxToast.error("余额不足！");
                                                        return;
                                                    }else if(result.equals("1")){
                                                        RxToast.success("报名成功！");
                                                        changeBtn("https://lessons.example/index.php?s=/Headpage/Yygj/isliveapplywx");
                                                    }
                                                    if(result.equals("0")){
                                                        RxToast.info("已报名！");
                                                        changeBtn("https://lessons.example/index.php?s=/Headpage/Yygj/isliveapplywx");
                                                    }
                                                }

                                                @Override
                                                public void requestFailure(Request request, IOException e) {
                                                    RxToast.error("网络异常");
                                                }
                                            });
                                        }else{
                                            OkHttp.postAsync("https://lessons.example/index.php?s=/Headpage/Yygj/signupnow", params, new OkHttp.DataCallBack() {
                                                @Override
                                                public void requestSuccess(String result) {
                                                    // On signupnow, "2" means not enough KQ and opens a
                                                    // recharge dialog; "1" refreshes the buttons with
                                                    // the video status URL; other strings show nothing.
                                                    if(result==null){
                                                        RxToast.error("没有权限");
                                                        return;
                                                    }else if(result.equals("2")){
                                                        RxToast.error("KQ币不足！");
                                                        final RxDialogEditSureCancel rechargeDialog = new RxDialogEditSureCancel(getActivity());
                                                        rechargeDialog.getTitleView().setText("充值KQ币");
                                                        rechargeDialog.getEditText().setHint("请输入KQ币数额");
                                                        // The numeric input type only limits the keyboard;
                                                        // the text is still validated on confirm.
                                                        rechargeDialog.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
                                                        rechargeDialog.getSureView().setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                String text = rechargeDialog.getEditText().getText().toString();
                                                                // Empty text, non-integer text (including values
                                                                // beyond int range) and amounts of zero or less are
                                                                // all rejected with the same toast and keep the
                                                                // dialog open; "50" passes and is sent as score
                                                                // "50".
                                                                if(text.equals("")){
                                                                    RxToast.error("金额不正确!");
                                                                    return;
                                                                }
                                                                int money;
                                                                try {
                                                                    money = Integer.parseInt(text);
                                                                } catch (NumberFormatException e) {
                                                                    RxToast.error("金额不正确!");
                                                                    return;
                                                                }
                                                                if(money<=0){
                                                                    RxToast.error("金额不正确!");
                                                                    return;
                                                                }
                                                                rechargeDialog.cancel();
                                                                //充值
                                                                Map<String, String> params = new HashMap<>(2);
                                                                params.put("score", money+"");
                                                                // userinfo here is the local bean parsed in the
                                                                // confirm click, not the field, so the recharge uses
                                                                // the same authcode as the sign-up attempt.
                                                                params.put("code", userinfo.getAuthcode());
                                                                // A new PayUtils is created for each recharge and
                                                                // stored in payUtils so mHandler can hide its dialog
                                                                // when the payment result arrives.
                                                                payUtils = new PayUtils(getContext(),getActivity(), params, "https://lessons.example/index.php?s=/Headpage/Yygj/chongzhiapp", mHandler);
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
                                                        // This return only ends the response callback; the
                                                        // confirmation dialog is dismissed at the end of the
                                                        // click handler, independently of this callback.
                                                        return;
                                                    }else if(result.equals("1")){
                                                        RxToast.success("报名成功！");
                                                        changeBtn("https://lessons.example/index.php?s=/Headpage/Yygj/isapplywx");
                                                    }
                                                }

                                                @Override
                                                public void requestFailure(Request request, IOException e) {
                                                    RxToast.error("网络异常");
                                                }
                                            });
                                        }

                                        // Dismisses the confirmation as soon as the request is
                                        // queued, without waiting for the result; the earlier
                                        // return for a null bean skips this and leaves the dialog
                                        // open.
                                        sureCancelDialog.cancel();
                                    }
                                });
                                sureCancelDialog.getCancelView().setText("确定");
                                sureCancelDialog.getSureView().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        sureCancelDialog.cancel();
                                    }
                                });
                                sureCancelDialog.show();
                            }
                        }
                    }
                });
            }



        });

    }

    /**
     * Passes the four activity buttons to the inherited changeBtn together with the status URL
     * chosen for live or video courses.
     */
    private void changeBtn(String url) {
        changeBtn(url, mApply, mLiveRightnow, mApplyed, mWatch);
    }

    /**
     * Both lifecycle overrides only delegate to the base class; the WebView is neither paused nor
     * resumed here.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    //"question"与网页中的name一致;@JavascriptInterface 注释必不可少;
    public class JavascriptCloseInterface{
        /**
         * Called from page JavaScript as question.over; on API 17 and later, only methods carrying
         * this annotation are visible to the page.
         */
        @JavascriptInterface
        public void over(String classid,String authCode){
            Intent intent = new Intent(getActivity(), OnelessvideoActivity.class);
            // classid arrives from the page as a string, and a non-numeric value makes parseInt
            // throw; the auth code is passed on as the "uid" extra.
            intent.putExtra("classId",Integer.parseInt(classid));
            intent.putExtra("uid", authCode);
            startActivity(intent);


        }
    }

}

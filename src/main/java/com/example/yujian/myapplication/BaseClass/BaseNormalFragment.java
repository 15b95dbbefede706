/*
 * changeBtn reads the stored login from "userinfo", then posts its authcode with the host
 * activity's "classId" extra to the given url. On a reply other than "2" it parses a LessonList3
 * and compares the lesson's start and end seconds with the current time. The result picks one of
 * three buttons to show in place of mApply: live, not started, or watch. Each button's listener
 * then routes on isStudy to Activitywebviewtest, MuduliveActivity or CcplayActivity.
 */
package com.example.yujian.myapplication.BaseClass;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;

import com.example.yujian.myapplication.Activity.Activitywebviewtest;
import com.example.yujian.myapplication.Activity.CcplayActivity;
import com.example.yujian.myapplication.Activity.MuduliveActivity;
import com.example.yujian.myapplication.bean.LessonList3;
import com.example.yujian.myapplication.bean.UserBean;
import com.example.yujian.myapplication.utils.OkHttp;
import com.google.gson.Gson;
import com.vondear.rxtools.RxSPTool;
import com.vondear.rxtools.RxTimeTool;
import com.vondear.rxtools.view.RxToast;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * The app's base fragment. The lesson pages share changeBtn: once the user has signed up for the
 * lesson, it shows the button for the lesson's state (live now, not started, ended) in place of the
 * sign-up button.
 */
public class BaseNormalFragment extends Fragment {
    /**
     * Parsed again on every changeBtn call and every live-button tap, so each one uses the login
     * stored at that moment.
     */
    private UserBean userinfo;

    protected void changeBtn(String url, final Button mApply, final Button mLiveRightnow, final Button mApplyed, final Button mWatch) {
        // Needs the JSON that NewLoginActivity stores; only authcode and username are read from
        // it.
        String userInfo = RxSPTool.getContent(getContext(), "userinfo");
        Gson gson = new Gson();
        userinfo = gson.fromJson(userInfo, UserBean.class);

        Map<String, String> map = new HashMap<>(2);
        map.put("code", userinfo.getAuthcode());
        // The class id comes from the host activity's intent, not from fragment arguments; when
        // the extra is absent, 1390 is sent instead.
        map.put("classid", getActivity().getIntent().getIntExtra("classId", 1390) + "");
        OkHttp.postAsync(url, map, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                // Any other body is parsed as lesson JSON; the body "2" leaves all four buttons as
                // they were.
                if (!result.equals("2")) {
                    Gson gson = new Gson();
                    final LessonList3 lessonList3 = gson.fromJson(result, LessonList3.class);

                    // Dropping the last three digits of the millisecond string gives whole
                    // seconds, the unit the server's times use: 5000123 ms becomes "5000", that is
                    // 5000 s.
                    String currentTime = "" + RxTimeTool.getCurTimeMills();
                    // This branch means the lesson has not ended. For example, with now 10000,
                    // start 12000 and end 15000, 12000 - 3600 = 8400 is not after now, so the live
                    // button shows. With start 20000, the window opens at 16400, so the
                    // not-started button shows instead.
                    if (lessonList3.getEndTime() > Integer.parseInt(currentTime.substring(0, currentTime.length() - 3))) {
                        if ((lessonList3.getStartTime() - 3600L <= Integer.parseInt(currentTime.substring(0, currentTime.length() - 3))) && Integer.parseInt(currentTime.substring(0, currentTime.length() - 3)) <= lessonList3.getEndTime()) {
                            mApply.setVisibility(View.GONE);
                            mLiveRightnow.setVisibility(View.VISIBLE);
                            mLiveRightnow.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The login is reread at tap time, so a login stored after the
                                    // buttons were set is the one that gets used.
                                    String userInfo = RxSPTool.getContent(getContext(), "userinfo");
                                    Gson gson = new Gson();
                                    userinfo = gson.fromJson(userInfo, UserBean.class);
                                    // If isStudy is set and not "0", only "4" opens
                                    // MuduliveActivity, and other set values do nothing on tap. A
                                    // null, empty or "0" isStudy opens the live web page.
                                    if (lessonList3.getIsStudy() != null && !lessonList3.getIsStudy().equals("") && !lessonList3.getIsStudy().equals("0")) {
                                        if(lessonList3.getIsStudy().equals("4")){
                                            startActivity(new Intent(getContext(),MuduliveActivity.class));
                                        }
                                    } else {
                                        Intent intent = new Intent(getContext(), Activitywebviewtest.class);
                                        intent.putExtra("title", lessonList3.getClassName());//标题
                                        // The url is built from directPlayUrl, with the stored
                                        // username placed in both the nickName and token query
                                        // parameters.
                                        intent.putExtra("url", "http://live.school.example/webcast/site/entry/join-" + lessonList3.getDirectPlayUrl() + "?nickName=" + userinfo.getUsername() + "&token=" + userinfo.getUsername());//地址/
                                        intent.putExtra("login", true);
                                        startActivity(intent);
                                    }
                                }
                            });

                        } else {
                            // Reached when the lesson has not ended and its live window, which
                            // opens an hour before startTime, has not yet opened; a tap only shows
                            // a not-started toast.
                            mApply.setVisibility(View.GONE);
                            mApplyed.setVisibility(View.VISIBLE);
                            mApplyed.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    RxToast.info("课程未开始！");
                                }
                            });
                        }
                    } else {
                        // Reached when endTime is at or before the current second.
                        mApply.setVisibility(View.GONE);
                        mWatch.setVisibility(View.VISIBLE);
                        // isStudy "2" opens the recording page built from videoUrl in
                        // Activitywebviewtest, and "3" hands videoUrl as vid to CcplayActivity.
                        // Any other value leaves the watch button visible with no listener.
                        if (lessonList3.getIsStudy().equals("2")) {
                            mWatch.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent=new Intent(getContext(),Activitywebviewtest.class);
                                    intent.putExtra("title",lessonList3.getClassName());//标题
                                    intent.putExtra("url","http://live.school.example/webcast/site/vod/play-"+lessonList3.getVideoUrl());//地址/
                                    intent.putExtra("login", true);
                                    startActivity(intent);
                                }
                            });

                        } else if (lessonList3.getIsStudy().equals("3")) {
                            mWatch.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getContext(), CcplayActivity.class);
                                    intent.putExtra("vid", lessonList3.getVideoUrl());
                                    intent.putExtra("vname", lessonList3.getClassName()); //课程名称
                                    // getId returns an int, so it is put as an int extra, which
                                    // matches CcplayActivity's getIntExtra read.
                                    intent.putExtra("classid", lessonList3.getId()); //课程id
                                    intent.putExtra("cometype", "wx");
                                    getActivity().startActivity(intent);
                                }
                            });
                        }
                    }
                }
            }

            // A failed request changes no button.
            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }
}

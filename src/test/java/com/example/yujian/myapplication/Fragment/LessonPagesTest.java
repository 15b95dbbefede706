/*
 * Runs every test twice, once per lesson page host from pages(); each run opens lessons by classId
 * on ApiServer and drives sign-up, the state buttons, sharing, the web page's JavaScript bridge
 * and recharge. The ids stand for the cases the tests expect: 1 a live lesson not yet started, 2
 * one the balance can't cover, 3 and 4 lessons live now, 5 and 7 paid videos, 5 within the balance
 * and 7 above it, and 6 a video ready to watch without sign-up. open() waits for the sign-up
 * count, so every test starts on a loaded page.
 */
package com.example.yujian.myapplication.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.yujian.myapplication.Activity.Activitywebviewtest;
import com.example.yujian.myapplication.Activity.CcplayActivity;
import com.example.yujian.myapplication.Activity.LessonActivity;
import com.example.yujian.myapplication.Activity.MuduliveActivity;
import com.example.yujian.myapplication.Activity.NewLoginActivity;
import com.example.yujian.myapplication.Activity.OnelessvideoActivity;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.ServerTest;
import com.vondear.rxtools.view.dialog.RxDialogEditSureCancel;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs of both lesson pages: Less1Fragment in LessonActivity and OnevideoFragment in
 * OnelessvideoActivity, against the API server stand-in.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class LessonPagesTest extends ServerTest {
    /**
     * The page under test; both hosts take classId as an int extra and use the same view ids.
     */
    private final Class<? extends Activity> host;
    /**
     * Expected sign-up line of lesson 5, whose wording differs per host.
     */
    private final String videoCount;
    /**
     * Finds the share button: the third child of the rx_title bar on LessonActivity, wxshare2 on
     * OnelessvideoActivity.
     */
    private final Function<Activity, View> shareButton;

    /**
     * The first element of each row names the run, so reports show Less1Fragment or
     * OnevideoFragment; the constructor takes it for that alone.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> pages() {
        Function<Activity, View> titleIcon = activity -> ((ViewGroup) activity.findViewById(R.id.rx_title)).getChildAt(2);
        Function<Activity, View> wxshare = activity -> activity.findViewById(R.id.wxshare2);
        return Arrays.asList(new Object[]{"Less1Fragment", LessonActivity.class, "已有 41 人报名", titleIcon},
                new Object[]{"OnevideoFragment", OnelessvideoActivity.class, "52 人报名", wxshare});
    }

    public LessonPagesTest(String name, Class<? extends Activity> host, String videoCount, Function<Activity, View> shareButton) {
        this.host = host;
        this.videoCount = videoCount;
        this.shareButton = shareButton;
    }

    /**
     * The count line fills only once the lesson's data has come back, so a page returned from here
     * is loaded.
     */
    private Activity open(int classId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), host).putExtra("classId", classId);
        Activity activity = Robolectric.buildActivity(host, intent).setup().get();
        TextView applyNum = activity.findViewById(R.id.apply_num2);
        waitFor(() -> applyNum.getText().length() > 0);
        return activity;
    }

    private static void waitForVisible(Activity activity, int id) {
        waitFor(() -> activity.findViewById(id).getVisibility() == View.VISIBLE);
        // The state buttons replace sub_apply, so it must be GONE whenever one of them shows.
        assertEquals(View.GONE, activity.findViewById(R.id.sub_apply).getVisibility());
    }

    private static Intent started(Class<? extends Activity> activity) {
        // Takes the oldest start not yet taken; with none it is null and getComponent throws
        // NullPointerException.
        Intent intent = nextStartedActivity();
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Taps sub_apply and confirms the pay dialog of a video lesson, whose confirm is its cancel view.
     */
    private static void signUpVideo(Activity activity) {
        activity.findViewById(R.id.sub_apply).performClick();
        RxDialogSureCancel dialog = (RxDialogSureCancel) ShadowDialog.getLatestDialog();
        assertTrue(dialog.getContentView().getText().toString().startsWith("确认支付"));
        dialog.getCancelView().performClick();
    }

    @Test
    public void openShowsTheLessonPageAndItsSignUpCount() {
        Activity live = open(1);
        // Lesson 1's line reads the same on both hosts; only lesson 5's differs.
        assertEquals("已有 3 人报名", ((TextView) live.findViewById(R.id.apply_num2)).getText().toString());
        Activity video = open(5);
        assertEquals(videoCount, ((TextView) video.findViewById(R.id.apply_num2)).getText().toString());
        WebView page = video.findViewById(R.id.lessinfo);
        String url = shadowOf(page).getLastLoadedUrl();
        // The lesson page must load over https with id 5 in its path; the host is left open.
        assertTrue(url, url.startsWith("https://") && url.endsWith("/Classinfo/android/id/5/androidid/2/mobile/1"));
        // Only LessonActivity's title bar and teacher image are checked, and a 320-pixel width
        // shows the downloaded bitmap is in place.
        if (host == LessonActivity.class) {
            TextView title = (TextView) ((ViewGroup) video.findViewById(R.id.rx_title)).getChildAt(1);
            assertEquals("视频：时间管理", title.getText().toString());
            waitFor(() -> ((BitmapDrawable) ((ImageView) video.findViewById(R.id.tea_img)).getDrawable()).getBitmap().getWidth() == 320);
        }
    }

    @Test
    public void leavingBeforeTheLessonArrivesIsNoCrash() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), host).putExtra("classId", 1);
        synchronized (server) { // the server answers only once the page is gone
            Robolectric.buildActivity(host, intent).setup().pause().stop().destroy();
        }
        // Opening another lesson afterwards shows the late answer for the destroyed page threw
        // nothing that stops the app.
        open(5);
    }

    @Test
    public void signUpWhileLoggedOutOpensTheLogin() {
        open(1).findViewById(R.id.sub_apply).performClick();
        // No userinfo is stored in this test, so sign-up goes to the login page.
        started(NewLoginActivity.class);
    }

    @Test
    public void liveSignUpToastsEachAnswer() {
        login();
        Activity activity = open(1);
        Activity shortBalance = open(2);
        // Both pages are loaded before this, so from here only the sign-up requests must go by
        // https.
        httpsOnly();
        activity.findViewById(R.id.sub_apply).performClick();
        waitForToast("报名成功！");
        waitForVisible(activity, R.id.applyed);
        // sub_apply is GONE by now, but performClick ignores visibility, so this asks the server
        // again and gets the already-signed-up answer.
        activity.findViewById(R.id.sub_apply).performClick();
        waitForToast("已报名！");
        shortBalance.findViewById(R.id.sub_apply).performClick();
        waitForToast("余额不足！");
    }

    @Test
    public void videoSignUpGoesThroughThePayDialog() {
        login();
        Activity activity = open(5);
        signUpVideo(activity);
        waitForToast("报名成功！");
        waitForVisible(activity, R.id.go_watch);
    }

    @Test
    public void changeBtnShowsTheButtonOfTheLessonsState() {
        login();
        Activity notStarted = open(1);
        notStarted.findViewById(R.id.sub_apply).performClick();
        waitForVisible(notStarted, R.id.applyed);
        notStarted.findViewById(R.id.applyed).performClick();
        assertEquals("课程未开始！", ShadowToast.getTextOfLatestToast());

        Activity liveNow = open(3);
        waitForVisible(liveNow, R.id.live_rightnow);
        liveNow.findViewById(R.id.live_rightnow).performClick();
        Intent webcast = started(Activitywebviewtest.class);
        // The webcast URL carries the logged-in username as nickName and token.
        assertEquals("http://live.school.example/webcast/site/entry/join-1003?nickName=demo&token=demo", webcast.getStringExtra("url"));
        Activity web = Robolectric.buildActivity(Activitywebviewtest.class, webcast).setup().get();
        assertEquals("直播：正在直播", web.getTitle().toString());
        // Activitywebviewtest shows its page in a WebView that is the first child of the content
        // view.
        WebView webView = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(webcast.getStringExtra("url"), shadowOf(webView).getLastLoadedUrl());

        Activity mudu = open(4);
        waitForVisible(mudu, R.id.live_rightnow);
        mudu.findViewById(R.id.live_rightnow).performClick();
        started(MuduliveActivity.class);

        Activity vod = open(5);
        signUpVideo(vod);
        waitForVisible(vod, R.id.go_watch);
        vod.findViewById(R.id.go_watch).performClick();
        assertEquals("http://live.school.example/webcast/site/vod/play-vod5", started(Activitywebviewtest.class).getStringExtra("url"));

        Activity cc = open(6);
        // Lesson 6 shows go_watch with no sign-up, and the player gets the video id and the class
        // id as an int.
        waitForVisible(cc, R.id.go_watch);
        cc.findViewById(R.id.go_watch).performClick();
        Intent player = started(CcplayActivity.class);
        assertEquals("cc6", player.getStringExtra("vid"));
        assertEquals(6, player.getIntExtra("classid", 0));
    }

    @Test
    public void shareHandsTheUrlAndTitleOnOrCancels() {
        Activity activity = open(1);
        shareButton.apply(activity).performClick();
        PopupWindow popup = latestPopup();
        popup.getContentView().findViewById(R.id.wxfriend).performClick();
        // Choosing the friend share closes the popup and starts a chooser whose subject is the
        // lesson title and whose text ends with the lesson's mobile page path.
        assertFalse(popup.isShowing());
        Intent chooser = nextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("直播：高效学习法", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/Classinfo/index/id/1/mobile/1"));

        shareButton.apply(activity).performClick();
        popup = latestPopup();
        popup.getContentView().findViewById(R.id.btn_pop_cancel).performClick();
        assertFalse(popup.isShowing());
        // Cancel starts nothing, which also shows the friend share above started only the chooser.
        assertEquals(null, nextStartedActivity());
    }

    @Test
    public void theBridgeOpensTheOtherLesson() throws Exception {
        WebView page = open(1).findViewById(R.id.lessinfo);
        Object bridge = shadowOf(page).getJavascriptInterface("question");
        // The bridge registered as question is called by reflection, with the lesson id and uid as
        // strings, as the page's script would call it.
        bridge.getClass().getMethod("over", String.class, String.class).invoke(bridge, "7", "u1001");
        Intent intent = started(OnelessvideoActivity.class);
        assertEquals(7, intent.getIntExtra("classId", 0));
        assertEquals("u1001", intent.getStringExtra("uid"));
    }

    @Test
    public void aShortBalanceOpensTheRechargeThatChecksTheAmountAndPays() {
        login();
        Activity activity = open(7);
        // Lesson 7 is loaded first, so what follows must go by https.
        httpsOnly();
        signUpVideo(activity);
        waitForToast("KQ币不足！");
        RxDialogEditSureCancel recharge = (RxDialogEditSureCancel) ShadowDialog.getLatestDialog();
        recharge.getSureView().performClick();
        assertEquals("金额不正确!", ShadowToast.getTextOfLatestToast());
        // Clearing the toasts makes the next assertion see a new toast, since the one for the
        // empty amount has the same text.
        ShadowToast.reset();
        recharge.getEditText().setText("0");
        recharge.getSureView().performClick();
        assertEquals("金额不正确!", ShadowToast.getTextOfLatestToast());
        recharge.getEditText().setText("50");
        // 50 passes the check, so the dialog closes and the pay-method popup opens.
        recharge.getSureView().performClick();
        assertFalse(recharge.isShowing());
        PopupWindow pay = latestPopup();
        pay.getContentView().findViewById(R.id.btn_alipay).performClick();
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        // The payment comes back cancelled, which toasts and closes the waiting dialog.
        waitForToast("支付取消");
        assertFalse(wait.isShowing());
    }
}

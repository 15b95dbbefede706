/*
 * Logs in through NewLoginActivity's form with https as the only route to ApiServer: a wrong
 * password must toast the error and store nothing under userinfo, then the right one must finish
 * the activity after storing the JSON that ServerTest.login writes.
 */
package com.example.yujian.myapplication.Activity;

import android.widget.EditText;

import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.ServerTest;
import com.vondear.rxtools.RxSPTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NewLoginActivityTest extends ServerTest {

    @Test
    public void loginKeepsTheUserOnlyForTheRightPassword() {
        httpsOnly();
        NewLoginActivity activity = Robolectric.setupActivity(NewLoginActivity.class);
        ((EditText) activity.findViewById(R.id.et_username)).setText("demo");
        ((EditText) activity.findViewById(R.id.et_password)).setText("wrong");
        activity.findViewById(R.id.btn_login).performClick();
        waitForToast("用户名或密码错误！");
        // An empty string means no userinfo was stored, since getContent answers "" for a missing
        // key.
        assertEquals("", RxSPTool.getContent(activity, "userinfo"));

        ((EditText) activity.findViewById(R.id.et_password)).setText("123456");
        activity.findViewById(R.id.btn_login).performClick();
        waitFor(activity::isFinishing);
        assertEquals("{\"username\":\"demo\",\"authcode\":\"u1001\"}", RxSPTool.getContent(activity, "userinfo"));
    }
}

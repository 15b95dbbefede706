/*
 * Posts the typed username and password as a form through OkHttp.postAsync. Any reply body other
 * than "2" is stored whole in shared preferences under "userinfo", and then the activity closes.
 * BaseNormalFragment later parses that stored JSON as a UserBean to get its authcode and username.
 */
package com.example.yujian.myapplication.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.utils.OkHttp;
import com.vondear.rxtools.RxSPTool;
import com.vondear.rxtools.view.RxToast;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * Logs in and keeps the user as the JSON string "userinfo".
 */
public class NewLoginActivity extends Activity {
    private EditText mUsername;
    private EditText mPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mUsername = findViewById(R.id.et_username);
        mPassword = findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>(2);
                map.put("username", mUsername.getText().toString());
                map.put("password", mPassword.getText().toString());
                OkHttp.postAsync("https://x.school.example/index.php?s=/Headpage/Login/applogin", map, new OkHttp.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) {
                        // A body of exactly "2" is treated as a rejected login: an error toast
                        // shows, nothing is stored, and the screen stays open for another try.
                        if (result.equals("2")) {
                            RxToast.error("用户名或密码错误！");
                            return;
                        }
                        // The raw reply is stored unparsed, so whatever JSON the server returns is
                        // exactly what later screens feed to Gson.
                        RxSPTool.putContent(NewLoginActivity.this, "userinfo", result);
                        RxToast.success("登录成功！");
                        finish();
                    }

                    // A network error or a non-2xx status arrives here and is ignored, so the user
                    // sees no message and the screen stays as it is.
                    @Override
                    public void requestFailure(Request request, IOException e) {

                    }
                });
            }
        });
    }
}

/*
 * Builds the request path from the "id" and "studyid" extras, parses the reply as a LessonList3,
 * shows its className and plays its videoUrl in the VideoView. LearningCampActivity starts it and
 * passes both ids as strings.
 */
package com.example.yujian.myapplication.Activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.VideoView;

import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.LessonList3;
import com.example.yujian.myapplication.utils.OkHttp;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Request;

/**
 * Plays the lesson of an outline entry: String "id" (the entry) and String "studyid" (its camp).
 */
public class OneCamplessVideoActivity extends Activity {
    private TextView mName;
    private VideoView mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camp_video);
        mName = findViewById(R.id.tv_video_name);
        mVideoView = findViewById(R.id.vv_video);
        String id = getIntent().getStringExtra("id");
        String studyid = getIntent().getStringExtra("studyid");
        // Both extras are placed into the path as they are; a missing extra turns into the text
        // null inside the url.
        OkHttp.getAsync("http://api.learning.example/index.php?s=/Headpage/Camp/outlinevideo/id/" + id + "/studyid/" + studyid, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                // OkHttp posts this callback to the main looper, so the text view and the
                // VideoView can be updated here directly.
                LessonList3 lessonList3 = new Gson().fromJson(result, LessonList3.class);
                mName.setText(lessonList3.getClassName());
                mVideoView.setVideoURI(Uri.parse(lessonList3.getVideoUrl()));
                mVideoView.start();
            }

            // A failed request leaves the name blank and the video never starts.
            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }
}

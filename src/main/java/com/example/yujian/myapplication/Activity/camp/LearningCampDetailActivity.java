/*
 * Fetches the outline of the camp named by the "id" string extra, parses it as a
 * CampDetailOutLineModel and lists its entries through a CampDetailItem2Adapter. It reuses the
 * activity_camp layout and its rv_camp list.
 */
package com.example.yujian.myapplication.Activity.camp;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.example.yujian.myapplication.Adapter.camp.CampDetailItem2Adapter;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.CampDetailOutLineModel;
import com.example.yujian.myapplication.utils.OkHttp;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Request;

/**
 * The outline of the camp given as String "id".
 */
public class LearningCampDetailActivity extends Activity {
    private RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camp);
        mRecyclerView = findViewById(R.id.rv_camp);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The extra is placed into the path as it is; when it is missing, the path ends in the
        // text null.
        OkHttp.getAsync("http://api.learning.example/index.php?s=/Headpage/Camp/outline/id/" + getIntent().getStringExtra("id"), new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                CampDetailOutLineModel outLineModel = new Gson().fromJson(result, CampDetailOutLineModel.class);
                // OkHttp delivers this on the main thread, so the adapter can be set here
                // directly; a failed request leaves the list empty.
                mRecyclerView.setAdapter(new CampDetailItem2Adapter(LearningCampDetailActivity.this, outLineModel.getListdata()));
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }
}

/*
 * Loads the learning list once in onCreate, parses it as a CampListModel and shows its listdata
 * through a CampLearningRvAdapter in a vertical list. A tap reports the row's outlineid and id.
 * These become the "id" and "studyid" string extras of OneCamplessVideoActivity, which splices
 * them into its request path.
 */
package com.example.yujian.myapplication.Activity.camp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.example.yujian.myapplication.Activity.OneCamplessVideoActivity;
import com.example.yujian.myapplication.Adapter.camp.CampLearningRvAdapter;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.bean.CampListModel;
import com.example.yujian.myapplication.utils.OkHttp;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Request;

/**
 * The start: lists the camps being learned. Join opens the running outline's lesson.
 */
public class LearningCampActivity extends Activity {
    private RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camp);
        mRecyclerView = findViewById(R.id.rv_camp);
        // The layout manager is set before any adapter exists, because a RecyclerView without one
        // lays out no rows.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        OkHttp.getAsync("http://api.learning.example/index.php?s=/Headpage/Camp/learninglist", new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                CampListModel campListModel = new Gson().fromJson(result, CampListModel.class);
                // The adapter is created only when the reply arrives, so the list stays empty
                // until then, and for good after a failed request.
                CampLearningRvAdapter adapter = new CampLearningRvAdapter(LearningCampActivity.this, campListModel.getListdata());
                adapter.setOnItemClickListener(new CampLearningRvAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int outlineid, int id) {
                        Intent intent = new Intent(LearningCampActivity.this, OneCamplessVideoActivity.class);
                        // Prefixing "" turns each int into a string, which matches the
                        // getStringExtra reads on the receiving side; an int extra would make
                        // those reads return null.
                        intent.putExtra("id", "" + outlineid);
                        intent.putExtra("studyid", "" + id);
                        startActivity(intent);
                    }
                });
                mRecyclerView.setAdapter(adapter);
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }
}

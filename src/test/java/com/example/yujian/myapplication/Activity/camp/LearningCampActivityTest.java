/*
 * Runs the camp list screen against ApiServer's three camps and checks each row's texts and join
 * button, then follows the join, more and study taps through to the video player, checking the
 * extras each page passes on. Both tests start from list(), which waits until the RecyclerView
 * holds exactly the expected rows.
 */
package com.example.yujian.myapplication.Activity.camp;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.example.yujian.myapplication.Activity.OneCamplessVideoActivity;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tall w411dp-h891dp screen leaves room for all three rows, which matters because RecyclerView
 * creates children only for rows that fit and list() counts children.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class LearningCampActivityTest extends ServerTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static RecyclerView list(android.app.Activity activity, int rows) {
        RecyclerView list = activity.findViewById(R.id.rv_camp);
        // More or fewer rows than expected never satisfy the condition, so the test fails on the
        // ten-second timeout.
        waitFor(() -> list.getChildCount() == rows);
        return list;
    }

    @Test
    public void launcherListsTheCampsAndJoinOpensTheRunningLesson() {
        RecyclerView list = list(Robolectric.setupActivity(LearningCampActivity.class), 3);
        View running = list.getChildAt(0);
        assertEquals("21天早起训练营", text(running, R.id.tv_camp_name));
        assertTrue(text(running, R.id.tv_camp_time).startsWith("今天 "));
        assertEquals(View.VISIBLE, running.findViewById(R.id.tv_camp_join).getVisibility());
        // The four texts are joined so one assertion covers the teacher's name, the assistant's
        // name and both duty labels.
        assertEquals("王老师授课李助教助教", text(running, R.id.tv_camp_teachername) + text(running, R.id.tv_camp_duty)
                + text(running, R.id.tv_camp_assistant1name) + text(running, R.id.tv_camp_duty1));
        ImageView head = running.findViewById(R.id.iv_camp_teacherhead);
        // The image counts as loaded once Picasso's own drawable has replaced whatever the row
        // showed before.
        waitFor(() -> head.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));
        assertTrue(text(list.getChildAt(1), R.id.tv_camp_time).startsWith("回放有效期至 "));
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.tv_camp_join).getVisibility());
        assertEquals("课程有效期限：2年", text(list.getChildAt(2), R.id.tv_camp_time));

        // Join passes the running lesson's id and the study id as strings, 11 and 1.
        running.findViewById(R.id.tv_camp_join).performClick();
        Intent intent = nextStartedActivity();
        assertEquals(OneCamplessVideoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("11", intent.getStringExtra("id"));
        assertEquals("1", intent.getStringExtra("studyid"));
    }

    @Test
    public void moreOpensTheOutlineAndStudyPlaysTheEntrysLesson() {
        RecyclerView camps = list(Robolectric.setupActivity(LearningCampActivity.class), 3);
        camps.getChildAt(0).findViewById(R.id.tv_camp_more).performClick();
        Intent detail = nextStartedActivity();
        assertEquals(LearningCampDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail page gets the camp id 1, the same value the join gave as studyid.
        assertEquals("1", detail.getStringExtra("id"));

        // Building from the captured intent hands its extras to the detail page, as a real start
        // would.
        RecyclerView outline = list(Robolectric.buildActivity(LearningCampDetailActivity.class, detail).setup().get(), 2);
        assertEquals("第2课 早起打卡", text(outline.getChildAt(1), R.id.tv_detail_name));
        // The task of the first outline entry must open the same lesson as the join on the list.
        outline.getChildAt(0).findViewById(R.id.tv_detail_task).performClick();
        Intent video = nextStartedActivity();
        assertEquals(OneCamplessVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("11", video.getStringExtra("id"));
        assertEquals("1", video.getStringExtra("studyid"));

        OneCamplessVideoActivity player = Robolectric.buildActivity(OneCamplessVideoActivity.class, video).setup().get();
        TextView name = player.findViewById(R.id.tv_video_name);
        // The name appears only after the lesson's data arrives, so wait for it before asserting.
        waitFor(() -> name.getText().length() > 0);
        assertEquals("第1课 开营仪式", name.getText().toString());
        ShadowVideoView videoView = shadowOf((VideoView) player.findViewById(R.id.vv_video));
        assertEquals("http://api.learning.example/Public/video/9.mp4", videoView.getVideoURIString());
        // START shows the player called start() on the VideoView after setting the URL.
        assertEquals(ShadowVideoView.START, videoView.getCurrentVideoState());
    }
}

/*
 * Binds single rows of CampLearningRvAdapter without an activity or server, from a base camp plus
 * test fields, and checks three rules: join shows only while nowtime lies strictly between
 * studytimea and studytimeb; an empty or null teacher name makes the teacher block INVISIBLE, so
 * the row keeps its layout; and status and isshelf both 1 replace the date line with the fixed
 * validity text.
 */
package com.example.yujian.myapplication.Adapter.camp;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.ServerTest;
import com.example.yujian.myapplication.bean.CampListModel;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CampLearningRvAdapterTest extends ServerTest {

    /**
     * Binds one row of a camp given as JSON, over a running window 100..200 in 1970.
     */
    private static View row(String camp) {
        // Gson reads the unquoted names and single quotes leniently, and a field repeated in camp
        // overrides the base one, so teachname:'' clears the teacher and starttimeoutline:0
        // replaces 100.
        CampListModel model = new Gson().fromJson("{listdata:[{studytimea:100,studytimeb:200,starttimeoutline:100,"
                + "teachname:'王老师',teachimg:'/Uploads/head.png'," + camp + "}]}", CampListModel.class);
        CampLearningRvAdapter adapter = new CampLearningRvAdapter(RuntimeEnvironment.getApplication(), model.getListdata());
        // The FrameLayout is only the parent for inflation, and 0 is the view type.
        CampLearningRvAdapter.LearningHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, 0);
        return holder.itemView;
    }

    private static int join(long nowtime) {
        return row("nowtime:" + nowtime).findViewById(R.id.tv_camp_join).getVisibility();
    }

    private static String date(String camp) {
        return ((TextView) row(camp).findViewById(R.id.tv_camp_time)).getText().toString();
    }

    @Test
    public void joinShowsOnlyStrictlyInsideTheStudyWindow() {
        // 100 and 200 are the window's own bounds, so both ends are excluded while 101 is inside.
        assertEquals(View.GONE, join(100));
        assertEquals(View.VISIBLE, join(101));
        assertEquals(View.GONE, join(200));
    }

    @Test
    public void anEmptyTeacherNameHidesTheTeacherBlockInPlace() {
        assertEquals(View.INVISIBLE, row("teachname:''").findViewById(R.id.layout_camp_teacher).getVisibility());
        assertEquals(View.INVISIBLE, row("teachname:null").findViewById(R.id.layout_camp_teacher).getVisibility());
        assertEquals(View.VISIBLE, row("nowtime:150").findViewById(R.id.layout_camp_teacher).getVisibility());
    }

    @Test
    public void statusAndIsshelfBothOneOverrideTheDateLine() {
        assertEquals("课程有效期限：2年", date("status:1,isshelf:1,starttimeoutline:0,endtime:100"));
        assertEquals("课程有效期限：2年", date("status:1,isshelf:1,nowtime:150"));
        assertTrue(date("status:0,isshelf:1,nowtime:150").startsWith("今天 "));
        assertTrue(date("status:1,isshelf:0,starttimeoutline:0,endtime:100").startsWith("回放有效期至 "));
    }
}

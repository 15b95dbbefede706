/*
 * The activity class comes from the intent's component, so the same code builds whichever activity
 * the manifest launches, while the wait condition, the printed texts and the output file follow
 * whether classId is set. NATIVE graphics mode lets the decor view draw real pixels into the
 * bitmap.
 */
package com.example.yujian.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.yujian.myapplication.Activity.LessonActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start (README): runs the app under Robolectric against the API server stand-in. It launches
 * the manifest's launcher, prints the texts of each camp row and saves target/start.png; with
 * -DclassId=N it opens that lesson page instead and saves target/lesson.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class StartApp extends ServerTest {

    @Test
    public void start() throws Exception {
        String classId = System.getProperty("classId");
        Intent intent;
        if (classId == null) {
            intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        } else {
            // A classId that is not a whole number throws NumberFormatException here.
            intent = new Intent(RuntimeEnvironment.getApplication(), LessonActivity.class).putExtra("classId", Integer.parseInt(classId));
        }
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        ViewGroup screen = activity.findViewById(classId == null ? R.id.rv_camp : R.id.fragment_container);
        // The launcher screen is ready once the camp list has a row, a lesson page once its
        // sign-up count has text.
        waitFor(() -> classId == null ? screen.getChildCount() > 0 : ((TextView) activity.findViewById(R.id.apply_num2)).length() > 0);
        long pictures = System.currentTimeMillis() + 1000;
        // One more second lets later loads, such as pictures, arrive before the screenshot.
        waitFor(() -> System.currentTimeMillis() > pictures);
        if (classId == null) {
            for (int i = 0; i < screen.getChildCount(); i++) {
                System.out.println("row " + (i + 1) + ": " + texts(screen.getChildAt(i)));
            }
        } else {
            System.out.println(texts(activity.getWindow().getDecorView()));
        }
        View decor = activity.getWindow().getDecorView();
        // The decor view's size comes from the w411dp-h891dp qualifiers; a zero width or height
        // would make createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        String file = classId == null ? "target/start.png" : "target/lesson.png";
        // FileOutputStream needs the target directory to exist, or it throws
        // FileNotFoundException.
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
    }

    /**
     * The texts of the views shown under view, joined by " | ".
     */
    private static String texts(View view) {
        if (!view.isShown()) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = texts(((ViewGroup) view).getChildAt(i));
                if (!text.isEmpty()) {
                    texts.append(texts.length() > 0 ? " | " : "").append(text);
                }
            }
        }
        return texts.toString();
    }
}

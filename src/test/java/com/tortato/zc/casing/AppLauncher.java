/*
 * Starts the app from the splash screen and moves on to the main screen under Robolectric's native
 * graphics. It then prints every visible non-empty text and draws the decor view into a PNG file.
 */
package com.tortato.zc.casing;

import static com.tortato.zc.casing.Screens.idle;
import static com.tortato.zc.casing.Screens.open;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortato.zc.casing.view.index.activity.IndexActivity;
import com.tortato.zc.casing.view.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as a phone would (README): the splash, then the main screen, whose texts are
 * printed and whose picture is written to target/main-screen.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        Robolectric.buildActivity(IndexActivity.class).setup();
        // idle(2000) gives the splash screen time to do its start-up work before MainActivity is
        // opened.
        idle(2000);
        MainActivity main = open(MainActivity.class);
        // Thirty rounds of looper idling plus real sleeping, about 3 s in all, let work finished
        // on other threads post its results back before the screen is read.
        for (int i = 0; i < 30; i++) {
            idle(100);
            Thread.sleep(100);
        }
        View root = main.getWindow().getDecorView();
        System.out.println("Main screen shows:");
        print(root);
        // The bitmap takes the decor view's laid-out size. createBitmap throws if either size is
        // zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/main-screen.png");
    }

    /**
     * Walks the view tree depth first, skipping each hidden view together with its children, and
     * prints every TextView that has text.
     */
    private static void print(View view) {
        if (!view.isShown())
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

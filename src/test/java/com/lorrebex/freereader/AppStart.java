/*
 * Boots the app under Robolectric with native graphics and lets the main thread run until a dialog
 * appears or three seconds pass. It then prints the visible texts of the main screen, the drawer
 * header and any open dialog, and saves a PNG of the screen. The local server from TestSupport is
 * started first, so the app's start-up requests get answers.
 */
package com.lorrebex.freereader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The start (README: mvn -B test -Dtest=AppStart): the book-server stand-in on 127.0.0.1, then, as the host
 * would, ReaderApplication (made by Robolectric from the manifest) and the launcher MainActivity. Prints what
 * the main screen shows and writes its picture to target/start-screen.png. Not run by the test command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("book server: " + TestSupport.server().url());
        // setup takes the launcher activity through create, start and resume, so it is on screen
        // before the wait.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        long end = System.currentTimeMillis() + 3000;
        // Idles the main looper, sleeping 10 ms of real time between rounds so server replies can
        // arrive; the deadline ends the wait if no dialog ever shows.
        while (System.currentTimeMillis() < end && ShadowDialog.getLatestDialog() == null) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Another 600 ms of looper time lets delayed posts run before the views are read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        View decor = activity.getWindow().getDecorView();
        System.out.println("== main screen ==");
        print(decor);
        System.out.println("== drawer ==");
        print(((android.support.design.widget.NavigationView) activity.findViewById(R.id.nav_view)).getHeaderView(0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog ==");
            print(dialog.getWindow().getDecorView());
        }
        // Draws the decor view into a bitmap of the same size. The write throws if the target
        // folder does not exist.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/start-screen.png");
    }

    /**
     * Walks the tree depth first, skips a hidden view together with all its children, and prints
     * no empty text.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

/*
 * Exercises the account and plain screens against the shared book server: feedback, the settings
 * switches, sign-up, and the screens opened from the drawer and from taps on the reader page. The
 * click helpers find a view under a root, click it and idle the main looper, so work posted by the
 * click has run before the assertions; type only sets text. Server-side effects are read from the
 * server's recorded feedback and users lists, using the size taken before the action as the index
 * of the new entry. During sign-up the test object registers on the default EventBus and counts
 * LoginFinishedEvent posts in logins.
 */
package com.lorrebex.freereader.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorrebex.freereader.MainActivity;
import com.lorrebex.freereader.R;
import com.lorrebex.freereader.ReaderApplication;
import com.lorrebex.freereader.TestSupport;
import com.lorrebex.freereader.bean.Recommend;
import com.lorrebex.freereader.bean.support.LoginFinishedEvent;
import com.lorrebex.freereader.manager.SettingManager;
import com.lorrebex.freereader.ui.activity.FeedbackActivity;
import com.lorrebex.freereader.ui.activity.ReadActivity;
import com.lorrebex.freereader.ui.activity.SettingActivity;
import com.lorrebex.freereader.ui2.activity.CodeConvertActivity;
import com.lorrebex.freereader.ui2.activity.LoginActivity;
import com.lorrebex.freereader.ui2.activity.ProtocolActivity;
import com.lorrebex.freereader.ui2.activity.WebActivity;
import com.lorrebex.freereader.ui2.view.PageFactory2;
import com.lorrebex.freereader.utils.SharedPreferencesUtil;

import bookserver.BookServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserScreensTest {
    /**
     * Incremented by onLogin, and only while this object is registered during the sign-up test.
     */
    private int logins;

    // A problem and a suggestion are sent.
    @Test
    public void feedback() {
        // Size before submitting, so feedback().get(sent) is this test's entry even if earlier
        // tests sent some.
        int sent = TestSupport.server().feedback().size();
        Activity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Clicking option 03 must send 加载太慢 as the problem.
        click(a, R.id.text_problem_03);
        type(a, R.id.edit_suggest, "目录加载很慢");
        click(a, R.id.btn_submit_content);
        // The screen finishes only after the submission, so waiting for isFinishing also waits for
        // the request.
        TestSupport.idleUntil(a::isFinishing);
        assertEquals("加载太慢", TestSupport.server().feedback().get(sent).get("problem"));
        assertEquals("目录加载很慢", TestSupport.server().feedback().get(sent).get("suggest"));
        assertEquals("您的反馈已提交", ShadowToast.getTextOfLatestToast());
    }

    // Each switch stores its key.
    @Test
    public void settingsStoreTheSwitches() {
        // ids and keys are paired by index; each switch must start off, since one click has to
        // store true.
        int[] ids = {R.id.swPushEnable, R.id.swPushTime, R.id.swPushSound};
        String[] keys = {"push_enable", "push_time_enable", "push_sound_enable"};
        Activity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        for (int i = 0; i < 3; i++) {
            click(a, ids[i]);
            assertTrue(SharedPreferencesUtil.getInstance().getBoolean(keys[i]));
        }
    }

    // With the server down sign-up says it failed and stays open; an empty nick is refused; phone and nick sign up,
    // keep the nick as user name and post LoginFinishedEvent.
    @Test
    public void signUpKeepsTheName() throws Exception {
        // Starting and then stopping a server gives a URL with nothing listening, so this sign-up
        // fails.
        BookServer down = BookServer.start("stubs/catalogue.json", 0);
        SharedPreferencesUtil.getInstance().putString(ReaderApplication.SERVER_URL, down.url());
        down.stop();
        Activity failed = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(failed, R.id.etLoginPhone, "13800000000");
        type(failed, R.id.etLoginNick, "小林");
        click(failed, R.id.btnRegister);
        TestSupport.idleUntil(() -> failed.getString(R.string.login_failed).equals(ShadowToast.getTextOfLatestToast()));
        // A failed sign-up leaves the screen open.
        assertFalse(failed.isFinishing());
        // TestSupport.server() also resets the URL to the live server, so the next sign-up can
        // reach it.
        int sent = TestSupport.server().users().size();
        // Registered before the successful sign-up so its event is counted, and unregistered in
        // finally so this object stays off the bus for later tests.
        EventBus.getDefault().register(this);
        try {
            Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
            type(a, R.id.etLoginPhone, "13800000000");
            // Phone alone is refused with 请输入昵称 before anything is sent.
            click(a, R.id.btnRegister);
            assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
            type(a, R.id.etLoginNick, "小林");
            click(a, R.id.btnRegister);
            TestSupport.idleUntil(a::isFinishing);
            assertEquals(sent + 1, TestSupport.server().users().size());
            assertEquals("小林", TestSupport.server().users().get(sent).get("nick"));
            assertEquals("小林", SettingManager.getInstance().getUsername());
            // Exactly one LoginFinishedEvent arrives, from the successful sign-up.
            assertEquals(1, logins);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    // The plain screens from their entry points: the drawer's protocol, the reader's chapter web page and
    // transcoding statement (taps at the page's top and bottom left).
    @Test
    public void plainScreensFromTheirEntryPoints() {
        String url = TestSupport.server().url();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The protocol link lives in the navigation header view, so that view is the search root.
        click(((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0), R.id.layout_protocol);
        assertEquals(main.getString(R.string.user_protocol), plainText(next(ProtocolActivity.class)));
        Recommend.RecommendBooks book = new Recommend.RecommendBooks();
        book.id = "s101";
        book.book_id = "b01";
        ReadActivity.startActivity(main, book);
        View page = next(ReadActivity.class).findViewById(R.id.book_page);
        // The taps need a laid-out page, so this waits for the factory's current page.
        TestSupport.idleUntil(() -> PageFactory2.getInstance().getCurrentPage() != null);
        // A tap 5 px from the top at 10% of the width opens the chapter's web page.
        tap(page, 5);
        WebView web = next(WebActivity.class).findViewById(R.id.wvWebPage);
        // The web view loads the chapter's address on the current server.
        assertEquals(url + "/chapter/s101/1", shadowOf(web).getLastLoadedUrl());
        // A tap 5 px from the bottom on the left opens the transcoding statement.
        tap(page, page.getHeight() - 5);
        assertEquals(main.getString(R.string.transcoding_statement), plainText(next(CodeConvertActivity.class)));
    }

    /**
     * Checks that the last recorded start targets the expected class, then builds that screen from
     * its intent.
     */
    private static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String plainText(Activity a) {
        return ((TextView) a.findViewById(R.id.tvPlainText)).getText().toString();
    }

    /**
     * Down and up at 10% of the width and the given y, with no idle after; the tests read the
     * started intent right away.
     */
    private static void tap(View page, float y) {
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            page.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, page.getWidth() * 0.1f, y, 0));
        }
    }

    /**
     * Called by EventBus for each LoginFinishedEvent posted while this test object is registered.
     */
    @Subscribe
    public void onLogin(LoginFinishedEvent event) {
        logins++;
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * Uses the window's decor view as the root, so the search covers the whole screen.
     */
    private static void click(Activity a, int id) {
        click(a.getWindow().getDecorView(), id);
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }
}

package com.lorrebex.freereader.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.lorrebex.freereader.R;
import com.lorrebex.freereader.TestSupport;
import com.lorrebex.freereader.bean.support.LoginFinishedEvent;
import com.lorrebex.freereader.manager.SettingManager;
import com.lorrebex.freereader.ui.activity.FeedbackActivity;
import com.lorrebex.freereader.ui.activity.SettingActivity;
import com.lorrebex.freereader.ui2.activity.LoginActivity;
import com.lorrebex.freereader.utils.SharedPreferencesUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserScreensTest {
    private int logins;

    // Blank problem label (the only way to an empty problem) and suggestion: refused; a problem and a suggestion: sent.
    @Test
    public void feedback() {
        int sent = TestSupport.server().feedback().size();
        Activity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        type(a, R.id.text_problem_01, " ");
        click(a, R.id.text_problem_01);
        type(a, R.id.edit_suggest, "  ");
        click(a, R.id.btn_submit_content);
        assertEquals("请选择反馈问题", ShadowToast.getTextOfLatestToast());
        click(a, R.id.text_problem_03);
        type(a, R.id.edit_suggest, "目录加载很慢");
        click(a, R.id.btn_submit_content);
        TestSupport.idleUntil(a::isFinishing);
        assertEquals("加载太慢", TestSupport.server().feedback().get(sent).get("problem"));
        assertEquals("目录加载很慢", TestSupport.server().feedback().get(sent).get("suggest"));
        assertEquals("您的反馈已提交", ShadowToast.getTextOfLatestToast());
    }

    // Each switch stores its key.
    @Test
    public void settingsStoreTheSwitches() {
        int[] ids = {R.id.swPushEnable, R.id.swPushTime, R.id.swPushSound};
        String[] keys = {"push_enable", "push_time_enable", "push_sound_enable"};
        Activity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        for (int i = 0; i < 3; i++) {
            click(a, ids[i]);
            assertTrue(SharedPreferencesUtil.getInstance().getBoolean(keys[i]));
        }
    }

    // An empty nick is refused; phone and nick sign up, keep the nick as user name and post LoginFinishedEvent.
    @Test
    public void signUpKeepsTheName() {
        int sent = TestSupport.server().users().size();
        EventBus.getDefault().register(this);
        try {
            Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
            type(a, R.id.etLoginPhone, "13800000000");
            click(a, R.id.btnRegister);
            assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
            type(a, R.id.etLoginNick, "小林");
            click(a, R.id.btnRegister);
            TestSupport.idleUntil(a::isFinishing);
            assertEquals(sent + 1, TestSupport.server().users().size());
            assertEquals("小林", TestSupport.server().users().get(sent).get("nick"));
            assertEquals("小林", SettingManager.getInstance().getUsername());
            assertEquals(1, logins);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onLogin(LoginFinishedEvent event) {
        logins++;
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }
}

/*
 * Tests MainActivity under Robolectric against the local server: tabs, drawer header actions, the
 * update dialog, night mode and its rebuild, the toolbar's edit mode and the web tabs. start
 * launches a screen and keeps its controller in started, so tearDown can take every screen through
 * pause, stop and destroy. opened reads the next started intent in a short text form. Some tests
 * register on EventBus to count MergeBooksEvent, and tearDown unregisters whether they did or not.
 */
package com.lorrebex.freereader;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.lorrebex.freereader.bean.BookMixAToc;
import com.lorrebex.freereader.bean.ChapterRead;
import com.lorrebex.freereader.bean.Recommend;
import com.lorrebex.freereader.bean.support.DownloadQueue;
import com.lorrebex.freereader.bean.support.MergeBooksEvent;
import com.lorrebex.freereader.manager.CacheManager;
import com.lorrebex.freereader.manager.CollectionsManager;
import com.lorrebex.freereader.service.DownloadBookService;
import com.lorrebex.freereader.utils.SharedPreferencesUtil;

import org.greenrobot.eventbus.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

import java.time.Duration;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final List<ActivityController<MainActivity>> started = new ArrayList<>();
    /**
     * Raised by merged for each MergeBooksEvent while the test is registered.
     */
    private int merges;

    @Subscribe
    public void merged(MergeBooksEvent e) { merges++; }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Ends every started screen, so none stays resumed after the test.
        started.forEach(c -> c.pause().stop().destroy());
    }

    private MainActivity start() {
        TestSupport.server();
        started.add(Robolectric.buildActivity(MainActivity.class).setup());
        return started.get(started.size() - 1).get();
    }

    private static <T extends View> T head(MainActivity a, int id) {
        return ((NavigationView) a.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(id);
    }

    private static String text(MainActivity a, int id) { return ((TextView) head(a, id)).getText().toString(); }

    private static void click(View v) { v.performClick(); shadowOf(Looper.getMainLooper()).idle(); }

    /**
     * Prints the action, if any, then the intent URI with the package's component prefix cut away.
     * For example, a LoginActivity intent with no action gives .ui2.activity.LoginActivity;end,
     * and a view intent carrying only a URL gives the action, a space and the URL.
     */
    private static void opened(String uri) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent i = shadowOf(getApplication()).getNextStartedActivity();
        assertEquals(uri, (i.getAction() == null ? "" : i.getAction() + " ") + i.toUri(0).replace("#Intent;component=com.lorrebex.freereader/", ""));
    }

    @Test // tabs, drawer header, update dialog to the catalogue's address, MergeBooksEvent after 500 ms
    public void startScreen() {
        EventBus.getDefault().register(this);
        MainActivity a = start();
        ViewGroup tabs = a.findViewById(R.id.indicator);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) titles.add(((TextView) tabs.getChildAt(i)).getText().toString());
        assertEquals(Arrays.asList(a.getResources().getStringArray(R.array.home_tabs)), titles);
        assertEquals("足下昵称 日间模式 v1.0", text(a, R.id.text_username) + " " + text(a, R.id.text_night_mode) + " " + text(a, R.id.text_version));
        // Waits until the cache size reads 0B and the update dialog is up; no MergeBooksEvent has
        // come by then.
        TestSupport.idleUntil(() -> text(a, R.id.text_cache).equals("0B") && ShadowDialog.getLatestDialog() != null);
        assertEquals(0, merges);
        // The positive button opens the catalogue's download address. The merge event follows only
        // after another 500 ms of looper time.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        opened(Intent.ACTION_VIEW + " http://127.0.0.1/freereader-2.0.apk");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, merges);
    }

    @Test // the app already at the catalogue's version gets no update dialog
    public void noDialogWhenNotNewer() {
        // Makes the installed version equal the catalogue's, then waits for the version check's
        // log line before asserting that no dialog appeared.
        shadowOf(getApplication().getPackageManager()).getInternalMutablePackageInfo(getApplication().getPackageName()).versionName = "2.0";
        start();
        TestSupport.idleUntil(() -> ShadowLog.getLogsForTag("FreeReader").stream().anyMatch(l -> l.msg.startsWith("checkVersion appid")));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test // drawer: clear cache; avatar, protocol, market link; night mode flips, recreates and is kept
    public void drawer() {
        ChapterRead chapter = new ChapterRead();
        chapter.body = "第一章正文";
        // One cached chapter makes the drawer show 15B, which matches five CJK characters at three
        // UTF-8 bytes each.
        CacheManager.getInstance().saveChapterFile("s101", 1, chapter);
        MainActivity a = start();
        TestSupport.idleUntil(() -> text(a, R.id.text_cache).equals("15B"));
        // Clearing the cache resets the size to 0B and shows a success toast.
        click(head(a, R.id.layout_clear_cache));
        TestSupport.idleUntil(() -> text(a, R.id.text_cache).equals("0B"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        click(head(a, R.id.image_avatar));
        opened(".ui2.activity.LoginActivity;end");
        click(head(a, R.id.layout_protocol));
        opened(".ui2.activity.ProtocolActivity;end");
        click(head(a, R.id.layout_evaluate));
        opened(Intent.ACTION_VIEW + " market://details?id=com.lorrebex.freereader#Intent;launchFlags=0x10000000;end");
        // From here Robolectric starts only activities that resolve, so the market link finds no
        // app and the screen shows a toast instead.
        shadowOf(getApplication()).checkActivities(true);
        click(head(a, R.id.layout_update));
        assertEquals("请安装应用市场", ShadowToast.getTextOfLatestToast());
        // The night switch stores true and recreates the screen, so the old activity is destroyed.
        // A new screen reads the stored mode, and its switch button stores false.
        click(head(a, R.id.layout_night_mode));
        assertTrue(a.isDestroyed() && SharedPreferencesUtil.getInstance().getBoolean("isNight", false));
        MainActivity b = start();
        assertEquals("夜间模式", text(b, R.id.text_night_mode));
        click(head(b, R.id.btn_night_mode_switch));
        assertFalse(SharedPreferencesUtil.getInstance().getBoolean("isNight", true));
    }

    @Test // a night mode stored before the app starts is applied
    public void startsInStoredNightMode() {
        SharedPreferencesUtil.getInstance().putBoolean("isNight", true);
        // Runs the application's onCreate again, so it reads the stored flag before the screen
        // starts.
        getApplication().onCreate();
        MainActivity a = start();
        assertEquals(Configuration.UI_MODE_NIGHT_YES, a.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
    }

    @Test // the shelf after the night switch has rebuilt the screen: long press, select all, delete
    public void batchEditAfterRebuild() {
        Recommend.RecommendBooks book = new Recommend.RecommendBooks();
        book.book_id = "b01";
        CollectionsManager.getInstance().add("", book);
        // Switches night mode on the first screen, which rebuilds it. The test then takes the
        // screen from its controller and runs the batch delete there, checking both the list and
        // the stored collection.
        click(head(start(), R.id.layout_night_mode));
        MainActivity b = started.get(0).get();
        ListView shelf = b.findViewById(R.id.lv_recommend);
        shelf.getOnItemLongClickListener().onItemLongClick(shelf, null, 0, 0);
        click(b.findViewById(R.id.tvSelectAll));
        click(b.findViewById(R.id.btn_recommend_delete));
        assertEquals(0, shelf.getCount());
        assertTrue(CollectionsManager.getInstance().getCollectionList("").isEmpty());
    }

    @Test // a download queued before the night switch's rebuild still runs
    public void downloadOutlivesRebuild() {
        BookMixAToc.mixToc.Chapters chapter = new BookMixAToc.mixToc.Chapters();
        chapter.url = TestSupport.server().url() + "/chapter/s101/1";
        DownloadBookService.cancel();
        // Queues one chapter of s101 before the rebuild; the test passes once the service has
        // written that chapter's cache file.
        DownloadBookService.post(new DownloadQueue("s101", Collections.singletonList(chapter), 1, 1));
        click(head(start(), R.id.layout_night_mode));
        TestSupport.runDownloads(() -> CacheManager.getInstance().getChapterFile("s101", 1) != null);
    }

    @Test // popup items, FAB, edit-mode toolbar switched by the String events
    public void toolbar() {
        MainActivity a = start();
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        String[] screens = {"Setting", "Feedback"};
        for (int i = 0; i < 2; i++) {
            click(a.findViewById(R.id.ivMainMenu));
            // The popup is the newest window, and its list is found by following first children
            // down. Items 0 and 1 open the settings and feedback screens.
            List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(a.getWindowManager())).getViews();
            View v = windows.get(windows.size() - 1);
            while (!(v instanceof ListView)) v = ((ViewGroup) v).getChildAt(0);
            ((ListView) v).performItemClick(null, i, 0);
            opened(".ui.activity." + screens[i] + "Activity;end");
        }
        click(a.findViewById(R.id.fab));
        opened(".ui.activity.SearchActivity;end");
        int[] ids = {R.id.tvSelectAll, R.id.tvEditTitle, R.id.indicator};
        // change_menu_edit shows the select-all control and the edit title and hides the tabs;
        // change_menu_main reverses all three.
        EventBus.getDefault().post("change_menu_edit");
        for (int i = 0; i < 3; i++) assertEquals(i < 2 ? VISIBLE : GONE, a.findViewById(ids[i]).getVisibility());
        EventBus.getDefault().post("change_menu_main");
        for (int i = 0; i < 3; i++) assertEquals(i < 2 ? GONE : VISIBLE, a.findViewById(ids[i]).getVisibility());
    }

    @Test // each tab loads its page from the server setting; J_search bridge; error page and refresh
    public void webTabs() throws Exception {
        MainActivity a = start();
        String url = TestSupport.server().url(), pages[] = {"/faxian", "/bangdan", "/fenlei"};
        // Tabs 1 to 3 are web pages, and each loads the server address plus its path. Each
        // fragment is found by the tag FragmentPagerAdapter gives its page.
        for (int i = 0; i < 3; i++) assertEquals(url + pages[i], shadowOf(web(a, i + 1)).getLastLoadedUrl());
        WebView w = web(a, 1);
        Object js = shadowOf(w).getJavascriptInterface("J_search");
        // The J_search object is called by reflection, as page script would call it. enterCover
        // opens the detail screen with the book id, and openWebView opens the sub-category list
        // with its two arguments as name and gender.
        js.getClass().getMethod("enterCover", String.class, String.class).invoke(js, "b01", "书");
        opened(".ui.activity.BookDetailActivity;S.bookId=b01;end");
        js.getClass().getMethod("openWebView", String.class, String.class).invoke(js, "u", "t");
        opened(".ui.activity.SubCategoryListActivity;S.gender=t;S.name=u;end");
        View page = (View) w.getParent();
        // A load error shows the page's error view. Refresh reloads the tab's own address even
        // after the WebView was sent elsewhere.
        shadowOf(w).getWebViewClient().onReceivedError(w, -2, "down", "x");
        assertEquals(VISIBLE, page.findViewById(R.id.error_page).getVisibility());
        w.loadUrl("about:blank");
        click(page.findViewById(R.id.btn_refresh));
        assertEquals(url + "/faxian", shadowOf(w).getLastLoadedUrl());
    }

    private static WebView web(MainActivity a, int tab) {
        return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + tab)
                .getView().findViewById(R.id.web_view);
    }
}

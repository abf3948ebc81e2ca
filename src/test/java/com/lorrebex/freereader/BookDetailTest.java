/*
 * Tests the book detail screen against the local book server. Each test opens BookDetailActivity
 * by a source id through its own startActivity and idles the main looper until the server's data
 * reaches the labels. It then clicks and checks labels, toasts, dialogs, started intents, log
 * lines and cached chapter files. Download checks go through withService, which subscribes the
 * test to EventBus so DownloadMessage posts land in done while TestSupport runs the download
 * service.
 */
package com.lorrebex.freereader;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.os.Looper.getMainLooper;
import static com.lorrebex.freereader.TestSupport.idleUntil;
import static java.nio.charset.StandardCharsets.UTF_8;
import static com.lorrebex.freereader.utils.FormatUtils.getDescriptionTimeFromDateString;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrebex.freereader.bean.BookSource;
import com.lorrebex.freereader.bean.support.DownloadMessage;
import com.lorrebex.freereader.manager.*;
import com.lorrebex.freereader.service.DownloadBookService;
import com.lorrebex.freereader.ui.activity.*;
import com.lorrebex.freereader.ui2.view.PageFactory2;
import com.lorrebex.freereader.utils.SharedPreferencesUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.io.File;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class BookDetailTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Copy-on-write because onDownload runs on whichever thread posts the message (EventBus's
     * default delivery) while the test thread reads the list.
     */
    private final List<DownloadMessage> done = new CopyOnWriteArrayList<>();

    // Details of b01, join the shelf, read through the confirm dialog, search by author.
    @Test
    public void showsBookJoinsShelfReadsAndSearchesAuthor() {
        // Source id s101 belongs to book b01; the shelf check below goes by the book id.
        BookDetailActivity a = loaded("s101");
        assertEquals("青山问剑录|云中客|分类：武侠|共4章", texts(a, R.id.tvBookListTitle, R.id.tvBookListAuthor,
                R.id.tvCatgory, R.id.text_chapter_count));
        assertTrue(texts(a, R.id.tvlongIntro).startsWith("少年沈砚"));
        // The expected time labels come from the formatter the screen uses, so they follow the
        // current clock instead of a fixed text.
        assertLabels(a, "青山书阁", "第四章 县城客栈", "2026-12-14 20:30:00");
        click(a, R.id.btnJoinCollection);
        assertTrue(CollectionsManager.getInstance().isCollected("", "b01"));
        assertEquals(a.getString(R.string.book_detail_remove_collection), texts(a, R.id.btnJoinCollection));
        assertEquals("《青山问剑录》已加入书架", ShadowToast.getTextOfLatestToast());
        click(a, R.id.btnRead);
        // Reading first asks for confirmation. The started reader is checked only after the
        // positive button and an idle looper.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.convert_book_hint),
                ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        d.getButton(BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(ReadActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        click(a, R.id.tvBookListAuthor);
        Intent author = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchByAuthorActivity.class.getName(), author.getComponent().getClassName());
        assertEquals("云中客", author.getStringExtra(SearchByAuthorActivity.INTENT_AUTHOR));
    }

    // Shelf remove; the source dialog and the "updateSource" broadcast reload the contents and labels.
    @Test
    public void removesFromShelfAndChangesSource() {
        BookDetailActivity a = loaded("s101");
        click(a, R.id.btnJoinCollection);
        click(a, R.id.btnJoinCollection);
        assertFalse(CollectionsManager.getInstance().isCollected("", "b01"));
        assertEquals("加书架", texts(a, R.id.btnJoinCollection));
        assertEquals("《青山问剑录》已移出书架", ShadowToast.getTextOfLatestToast());
        click(a, R.id.tvBookListSource);
        // The source list comes from the server, so the test waits for the dialog instead of
        // checking at once.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("墨香小站", list.getAdapter().getItem(1).toString());
        // Picks the second row; the screen reloads that source's contents (three chapters) and its
        // labels.
        list.performItemClick(null, 1, 1);
        idleUntil(() -> texts(a, R.id.text_chapter_count).equals("共3章"));
        assertLabels(a, "墨香小站", "第三章 下山", "2026-11-02 08:15:00");
        // The broadcast carries a whole BookSource. The screen switches back to s101 and shows its
        // four chapters and its labels.
        BookSource s = new BookSource();
        s.id = "s101";
        s.site = "青山书阁";
        s.last_zhangjie = "第四章 县城客栈";
        s.last_update = "2026-12-14 20:30:00";
        a.sendBroadcast(new Intent("updateSource").putExtra("source", s));
        idleUntil(() -> texts(a, R.id.text_chapter_count).equals("共4章"));
        assertLabels(a, "青山书阁", "第四章 县城客栈", "2026-12-14 20:30:00");
    }

    // Night layout; the source whose last_update matches the detail's (s302, second of two); an unknown id.
    @Test
    public void choosesSourceByLastUpdateAndSurvivesUnknownId() {
        // Night mode is stored before the screen opens, so the screen starts with the night
        // layout.
        SharedPreferencesUtil.getInstance().putBoolean("isNight", true);
        assertEquals("墨香小站", texts(loaded("s302"), R.id.tvBookListSource));
        // For an unknown id, the test waits until both the detail request and the contents request
        // have logged. It then checks that join and read do nothing: no dialog, the screen stays
        // open, and every label except the button's stays empty.
        BookDetailActivity u = open("x9");
        idleUntil(() -> ShadowLog.getLogs().stream().filter(l -> l.msg.startsWith("getBookDetail:")
                || l.msg.startsWith("getBookMixAToc x9")).count() == 2);
        click(u, R.id.btnJoinCollection);
        click(u, R.id.btnRead);
        assertFalse(u.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("加书架|||", texts(u, R.id.btnJoinCollection, R.id.tvBookListTitle, R.id.text_chapter_count,
                R.id.tvBookListSource));
    }

    // Opened as the lists open it (source id): 缓存全本 caches every chapter; the reader then asks the server for none.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cachedBookIsReadFromCache() {
        BookDetailActivity a = loaded("s101");
        // Caching the whole book runs one queue; the first message reports it complete for source
        // s101.
        withService(() -> click(a, R.id.btnCacheBook));
        assertTrue(done.get(0).isComplete);
        assertEquals("s101", done.get(0).bookId);
        // Counts chapter requests after caching. The same count once the reader has a page shows
        // that every chapter came from the cache.
        long fetched = chapterRequests();
        click(a, R.id.btnRead);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // The reader is built from the intent the confirm button started, and the test waits until
        // PageFactory2 holds a current page.
        Robolectric.buildActivity(ReadActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        idleUntil(() -> PageFactory2.getInstance().getCurrentPage() != null);
        assertEquals(fetched, chapterRequests());
    }

    // Contents reversed: the latest chapter is still chapter 4, and the chapters queued around it keep their numbers;
    // another source's contents stay reversed, so its first row opens and caches its last chapter.
    @Test
    public void latestChapterWithContentsReversed() throws Exception {
        BookDetailActivity a = loaded("s101");
        // Reverses the contents list first. Even then, the latest entry opens chapter 4, and that
        // chapter's cached file holds the text served for it.
        click(a, R.id.iv_chapter_sort);
        withService(() -> click(a, R.id.layout_latest));
        assertEquals(4, shadowOf(app).getNextStartedActivity().getIntExtra(ReadActivity.CURRENT_CHAPTER, 0));
        File latest = CacheManager.getInstance().getChapterFile("s101", 4);
        assertTrue(new String(Files.readAllBytes(latest.toPath()), UTF_8).contains("客栈里，两个行商"));
        BookSource s = new BookSource();
        s.id = "s102";
        // A BookSource with only an id switches to s102. The reversed order carries over, so row 0
        // of the full list is its last chapter, number 3.
        a.sendBroadcast(new Intent("updateSource").putExtra("source", s));
        idleUntil(() -> texts(a, R.id.text_chapter_count).equals("共3章"));
        click(a, R.id.layout_all_chapter);
        RecyclerView rows = a.findViewById(R.id.rvHotReview);
        withService(() -> rows.findViewHolderForAdapterPosition(0).itemView.performClick());
        assertEquals(3, shadowOf(app).getNextStartedActivity().getIntExtra(ReadActivity.CURRENT_CHAPTER, 0));
        File last = CacheManager.getInstance().getChapterFile("s102", 3);
        assertTrue(new String(Files.readAllBytes(last.toPath()), UTF_8).contains("沈砚独自下了山"));
    }

    /** Runs the click, then the download service until a queue is complete. */
    private void withService(Runnable click) {
        // Cancels any queue left from before and clears done, so the first message seen belongs to
        // this click. The finally block unregisters even when the wait fails, keeping this
        // instance off the bus for other tests.
        DownloadBookService.cancel();
        done.clear();
        EventBus.getDefault().register(this);
        try {
            click.run();
            // TestSupport drives the service until at least one DownloadMessage has arrived.
            TestSupport.runDownloads(() -> !done.isEmpty());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    private static long chapterRequests() {
        return TestSupport.server().requests().stream().filter(r -> r.contains("/chapter/")).count();
    }

    @Subscribe
    public void onDownload(DownloadMessage m) {
        done.add(m);
    }

    private BookDetailActivity open(String id) {
        TestSupport.server();
        // Starting the server first lets the screen's requests reach it. The intent comes from
        // startActivity itself, so it carries the extras the app builds.
        BookDetailActivity.startActivity(app, id);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get();
    }

    private BookDetailActivity loaded(String id) {
        BookDetailActivity a = open(id);
        // A screen counts as loaded once both the source label and the chapter count have text.
        idleUntil(() -> !texts(a, R.id.tvBookListSource).isEmpty() && !texts(a, R.id.text_chapter_count).isEmpty());
        return a;
    }

    private static void assertLabels(Activity a, String source, String latest, String update) {
        // The latest-update label and the update-time label both show the relative time, so it
        // appears twice.
        String time = getDescriptionTimeFromDateString(update);
        assertEquals(source + "|" + latest + "|" + time + "|" + time, texts(a, R.id.tvBookListSource,
                R.id.text_latest_chapter_intro, R.id.tvLatelyUpdate, R.id.text_update_time));
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static String texts(Activity a, int... ids) {
        String s = "";
        for (int i = 0; i < ids.length; i++) {
            // Joins the texts with |, and an empty TextView still keeps its place: labels a, empty
            // and b give a||b.
            s += (i > 0 ? "|" : "") + ((TextView) a.findViewById(ids[i])).getText();
        }
        return s;
    }
}

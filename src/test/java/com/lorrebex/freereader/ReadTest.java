/*
 * Drives the reader screen under Robolectric against the shared book server. open() starts
 * ReadActivity for book s101 through its own startActivity helper, builds the activity from the
 * captured intent and waits until the page factory has a current page. The touch and click helpers
 * send events to the activity's views and then idle the main looper, so each assertion sees the
 * state after the event has been handled. Tests read the shown page through the PageFactory2
 * singleton and the saved position through SettingManager, and each one calls TestSupport.server()
 * before open() so the app points at the server.
 */
package com.lorrebex.freereader;

import static com.lorrebex.freereader.TestSupport.idleUntil;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import bookserver.BookServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import com.lorrebex.freereader.bean.Recommend;
import com.lorrebex.freereader.manager.CacheManager;
import com.lorrebex.freereader.manager.SettingManager;
import com.lorrebex.freereader.service.DownloadBookService;
import com.lorrebex.freereader.ui.activity.BookSourceActivity;
import com.lorrebex.freereader.ui.activity.ReadActivity;
import com.lorrebex.freereader.ui2.view.PageFactory2;
import com.lorrebex.freereader.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadTest {
    /**
     * Collects every controller built by open() so close() can destroy them all, including the
     * first reader when a test opens the book a second time.
     */
    private final List<ActivityController<ReadActivity>> opened = new ArrayList<>();
    /**
     * Set by each open() to the newest reader; drag, click and tapRow look their views up in it.
     */
    private ReadActivity a;

    @After
    public void close() {
        for (ActivityController<ReadActivity> c : opened) c.destroy();
    }

    /**
     * startActivity only records an intent on the shadow application, so building from that
     * recorded intent gives the activity the same extras the app would pass. The wait afterwards
     * covers chapter loading that completes after setup() returns.
     */
    private ReadActivity open() {
        Recommend.RecommendBooks book = new Recommend.RecommendBooks();
        book.id = "s101";
        book.book_id = "b01";
        book.title = "青山问剑录";
        ReadActivity.startActivity(RuntimeEnvironment.getApplication(), book);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        opened.add(Robolectric.buildActivity(ReadActivity.class, intent).setup());
        a = opened.get(opened.size() - 1).get();
        idleUntil(() -> page() != null);
        return a;
    }

    /**
     * Reads from the PageFactory2 singleton rather than from a, so callers need no activity
     * reference.
     */
    private static PageFactory2.Page page() {
        return PageFactory2.getInstance().getCurrentPage();
    }

    /**
     * Joins the lines with no separator, so length() counts the characters on the page and
     * startsWith checks its opening words.
     */
    private static String text() {
        return String.join("", page().getLines());
    }

    /**
     * A tap is a two-point drag, e.g. tap(0.9f) sends a down and then an up at 90% of the page
     * width.
     */
    private void tap(float xPart) {
        drag(xPart, xPart);
    }

    /** Down at the first point, moves through the middle ones, up at the last (parts of the page's width). */
    private void drag(float... xParts) {
        // The vertical position stays at half the height, so only the horizontal parts shape the
        // gesture.
        View w = a.findViewById(R.id.book_page);
        for (int i = 0; i < xParts.length; i++) {
            // Index 0 is the down, the last index is the up, and anything between is a move;
            // drag(0.9f, 0.5f, 0.2f) sends down, move, up.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i < xParts.length - 1 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            w.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, w.getWidth() * xParts[i], w.getHeight() / 2f, 0));
        }
        // Idles once after the whole gesture so the page turn and any work it posts have run
        // before the caller checks the page.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        a.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * findViewHolderForAdapterPosition only finds rows that are laid out, and nothing idles here,
     * so callers wait with idleUntil.
     */
    private void tapRow(int row) {
        ((RecyclerView) a.findViewById(R.id.lvChapter)).findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    // Shelf book: chapter 1 from its start, a right tap turns, past the last page the failure dialog, then chapter 2 once cached.
    @Test
    public void shelfBookOpensTurnsPagesAndChapters() {
        TestSupport.server();
        open();
        // A freshly opened shelf book starts at offset 0 of chapter 1.
        assertEquals(0, page().getBegin());
        assertTrue(page().getLines().get(0).startsWith("\u3000\u3000青山县的雪下了整整三天"));
        tap(0.9f);
        assertTrue(page().getBegin() > 0);
        // Keeps tapping right, at most 50 times, until the latest dialog is showing, which happens
        // once the reader runs past chapter 1's last page.
        for (int i = 0; i < 50 && !ShadowDialog.getLatestDialog().isShowing(); i++) tap(0.9f);
        // The positive button's 换源 label identifies the load-failure dialog.
        assertEquals("换源", ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).getText());
        // Fetches chapter 2 through the app's own API client, blocks for the first emission and
        // caches it as chapter 2, so the next right tap finds it locally.
        CacheManager.getInstance().saveChapterFile("s101", 2, ReaderApplication.getsInstance().getAppComponent()
                .getReaderApi().getChapterRead(TestSupport.server().url() + "/chapter/s101/2").toBlocking().first());
        tap(0.9f);
        assertTrue(text().startsWith("\u3000\u3000天亮后，沈砚翻开"));
        // The chapter the reader moved to is saved as the book's reading chapter.
        assertEquals(2, SettingManager.getInstance().getReadChapter("s101"));
    }

    // A drag to the left turns the page; one released back where it started takes the turn back.
    @Test
    public void cancelledDragKeepsThePage() {
        TestSupport.server();
        open();
        // A leftward drag, from 90% through 50% to 20% of the width, turns forward.
        drag(0.9f, 0.5f, 0.2f);
        long begin = page().getBegin();
        assertTrue(begin > 0);
        // Released at the same 90% where it started, so the turn is taken back; both the shown
        // offset and the saved offset must stay at begin.
        drag(0.9f, 0.5f, 0.9f);
        assertEquals(begin, page().getBegin());
        assertEquals(begin, SettingManager.getInstance().getReadBegin("s101", "1"));
    }

    // 换源 → the other source: its text of the current chapter shows.
    @Test
    public void sourceChangeShowsTheOtherSource() {
        TestSupport.server();
        open();
        click(R.id.tvBookReadSource);
        // The source button starts BookSourceActivity for a result; its intent is taken from the
        // reader's shadow.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        BookSourceActivity sources = Robolectric.buildActivity(BookSourceActivity.class, pick).setup().get();
        ListView list = sources.findViewById(R.id.lvBookSource);
        // Waits until both sources have loaded into the list.
        idleUntil(() -> list.getCount() == 2);
        list.performItemClick(null, 1, 1);
        // Hands the chosen source's result code and intent back to the reader, as onActivityResult
        // would receive them.
        shadowOf(a).receiveResult(pick, shadowOf(sources).getResultCode(), shadowOf(sources).getResultIntent());
        idleUntil(() -> text().startsWith("\u3000\u3000雪夜，三个黑衣人"));
    }

    // A larger font puts less text on a page; the position saved while turning reopens in a new reader.
    @Test
    public void fontSizeRepaginatesAndSavedPositionReopens() {
        TestSupport.server();
        open();
        // Character count at the default font size, compared after the size goes up.
        int chars = text().length();
        click(R.id.tvFontSizeJia);
        assertTrue(text().length() < chars);
        tap(0.9f);
        tap(0.9f);
        long begin = page().getBegin();
        assertTrue(begin > 0);
        // Two right taps stay within chapter 1, and the offset they reach is what gets saved.
        assertEquals(1, SettingManager.getInstance().getReadChapter("s101"));
        assertEquals(begin, SettingManager.getInstance().getReadBegin("s101", "1"));
        // A second reader opens on the same book and must begin at the saved offset.
        open();
        assertEquals(begin, page().getBegin());
    }

    // A second bookmark at the same place is refused; a long press on one deletes it after the confirm.
    @Test
    public void duplicateBookmarkRefusedAndDeleteConfirmed() {
        TestSupport.server();
        open();
        click(R.id.ibtn_mark);
        // The second bookmark at the same position gives the 书签已存在 toast and leaves a single mark.
        click(R.id.ibtn_mark);
        assertEquals("书签已存在", ShadowToast.getTextOfLatestToast());
        assertEquals(1, SettingManager.getInstance().getBookMarks("s101").size());
        ListView marks = a.findViewById(R.id.lvMark);
        // Builds row 0's view straight from the adapter and long-presses it, which opens the
        // delete confirmation.
        marks.getAdapter().getView(0, null, marks).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(SettingManager.getInstance().getBookMarks("s101").isEmpty());
    }

    // Reversed contents: 缓存全本 stores each chapter under its own number.
    @Test
    public void reversedContentsDownloadInChapterOrder() throws Exception {
        TestSupport.server();
        open();
        // A centre tap and then the tools and sort buttons reverse the chapter list before the
        // whole book is cached.
        tap(0.5f);
        click(R.id.ibtn_tools);
        click(R.id.btnSort);
        DownloadBookService.cancel();
        click(R.id.ibtn_cache);
        // runDownloads creates the download service and idles until chapter 4's file exists.
        TestSupport.runDownloads(() -> CacheManager.getInstance().getChapterFile("s101", 4) != null);
        File second = CacheManager.getInstance().getChapterFile("s101", 2);
        // Chapter 2's file holds chapter 2's text, so reversing the list did not change which
        // number each chapter is stored under.
        assertTrue(new String(Files.readAllBytes(second.toPath()), UTF_8).contains("天亮后，沈砚翻开"));
    }

    // Reversed contents: row 0 opens the last chapter, past it the source screen; a chapter the server can't serve.
    @Test
    public void reversedContentsFinishAndNetError() throws Exception {
        // A private server that this test can stop without stopping the shared one.
        BookServer server = BookServer.start("stubs/catalogue.json", 0);
        TestSupport.server();
        // Must come after TestSupport.server(), which writes the shared server's URL; this write
        // points the app at the private server instead.
        SharedPreferencesUtil.getInstance().putString(ReaderApplication.SERVER_URL, server.url());
        open();
        tap(0.5f);
        click(R.id.ibtn_tools);
        click(R.id.btnSort);
        // In the reversed list row 0 is the last chapter, chapter 4.
        tapRow(0);
        idleUntil(() -> text().startsWith("\u3000\u3000客栈里，两个行商"));
        assertEquals(4, SettingManager.getInstance().getReadChapter("s101"));
        tap(0.9f);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(BookSourceActivity.class.getName(), next.getComponent().getClassName());
        // Going past the last page of the last chapter opens the source screen with
        // INTENT_FINISHED set to true.
        assertTrue(next.getBooleanExtra(BookSourceActivity.INTENT_FINISHED, false));
        // With the private server stopped, loading a chapter that is not cached can only fail.
        server.stop();
        tap(0.5f);
        click(R.id.ibtn_tools);
        tapRow(1);
        // The failure surfaces as the net_error toast.
        idleUntil(() -> a.getString(R.string.net_error).equals(ShadowToast.getTextOfLatestToast()));
    }
}

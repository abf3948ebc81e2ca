/*
 * Tests the bookshelf list on the main screen. startWithTwoBooks adds two books through
 * CollectionsManager once the screen is up, marks one as read most recently, and gives the list
 * 600 ms of looper time to refresh. The tests then open a book, batch-select and delete, check the
 * select-all label, and see a book joined on the detail screen appear after the main screen
 * resumes.
 */
package com.lorrebex.freereader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrebex.freereader.bean.Recommend.RecommendBooks;
import com.lorrebex.freereader.manager.CollectionsManager;
import com.lorrebex.freereader.ui.activity.BookDetailActivity;
import com.lorrebex.freereader.ui.activity.ReadActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BookshelfTest {
    private MainActivity main;

    private ListView startWithTwoBooks() throws Exception {
        TestSupport.server();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the shelf list view to exist before changing the shelf under it.
        TestSupport.idleUntil(() -> main.findViewById(R.id.lv_recommend) != null);
        CollectionsManager.getInstance().add("", book("s101", "b01", "第四章 县城客栈"));
        CollectionsManager.getInstance().add("", book("s201", "b02", "第三章 偏航"));
        // Lets the clock move on a few milliseconds before s101 is marked as recently read; the
        // tests expect b01 listed first.
        Thread.sleep(5);
        CollectionsManager.getInstance().setRecentReadingTime("", "s101");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return main.findViewById(R.id.lv_recommend);
    }

    private static RecommendBooks book(String id, String bookId, String latest) {
        RecommendBooks b = new RecommendBooks();
        b.id = id;
        b.book_id = bookId;
        b.last_zhangjie = latest;
        return b;
    }

    /**
     * Lists each row's book id with + after selected ones; for example, a selected second row
     * gives b01 b02+. The trim drops the last space.
     */
    private static String ids(ListView lv) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < lv.getCount(); i++) {
            RecommendBooks b = (RecommendBooks) lv.getItemAtPosition(i);
            s.append(b.book_id).append(b.isSelected ? "+ " : " ");
        }
        return s.toString().trim();
    }

    @Test // the shelf lists, opens, and deletes in batch edit
    public void shelfFromMainActivity() throws Exception {
        ListView lv = startWithTwoBooks();
        assertEquals("b01 b02", ids(lv));
        // Builds the first row through the adapter to read its latest-chapter label.
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("第四章 县城客栈", ((TextView) row.findViewById(R.id.tv_recommend_last_zhangjie)).getText().toString());
        // Outside edit mode, a tap opens the reader with the row's book as a serializable extra.
        lv.performItemClick(null, 0, 0);
        Intent read = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("b01", read.getSerializableExtra(ReadActivity.INTENT_BEAN, RecommendBooks.class).book_id);
        // A long press enters edit mode: the select-all control shows and the FAB hides until the
        // delete ends it.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvSelectAll).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.fab).getVisibility());
        // In edit mode a tap toggles the row's selection instead of opening it, and delete then
        // removes only the selected rows.
        lv.performItemClick(null, 1, 1);
        assertEquals("b01 b02+", ids(lv));
        main.findViewById(R.id.btn_recommend_delete).performClick();
        assertEquals("b01", ids(lv));
        assertEquals(View.VISIBLE, main.findViewById(R.id.fab).getVisibility());
    }

    @Test // select all checks all, then clears all; checking every row by hand flips the toolbar's label
    public void selectAllRule() throws Exception {
        ListView lv = startWithTwoBooks();
        TextView selectAll = main.findViewById(R.id.tvSelectAll);
        // Select all checks every row and relabels itself; a second tap clears all.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
        selectAll.performClick();
        assertEquals("b01+ b02+", ids(lv));
        assertEquals("取消全选", selectAll.getText().toString());
        selectAll.performClick();
        assertEquals("b01 b02", ids(lv));
        assertEquals("全选", selectAll.getText().toString());
        // The label also follows manual selection: it flips once both rows are checked, and back
        // when one is cleared.
        lv.performItemClick(null, 0, 0);
        lv.performItemClick(null, 1, 1);
        assertEquals("取消全选", selectAll.getText().toString());
        lv.performItemClick(null, 1, 1);
        assertEquals("b01+ b02", ids(lv));
        assertEquals("全选", selectAll.getText().toString());
    }

    @Test // a book joined on the detail screen is on the shelf when the main screen comes back
    public void bookJoinedOnDetailShows() {
        TestSupport.server();
        // The main screen stays created while the detail screen joins b02; the pause and resume
        // are what the shelf is expected to reload on.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        BookDetailActivity.startActivity(c.get(), "s201");
        BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class,
                shadowOf(c.get()).getNextStartedActivity()).setup().get();
        TextView title = detail.findViewById(R.id.tvBookListTitle);
        // Waits for the title, so the book has loaded before it is joined.
        TestSupport.idleUntil(() -> title.length() > 0);
        detail.findViewById(R.id.btnJoinCollection).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        c.pause().resume();
        assertEquals("b02", ids(c.get().findViewById(R.id.lv_recommend)));
    }
}

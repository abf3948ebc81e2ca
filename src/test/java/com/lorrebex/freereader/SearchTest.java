/*
 * Checks three ways into a list of books and the refusal of an empty keyword, all against the
 * shared book server. Each screen is reached the way the app reaches it: a click or a static
 * startActivity records an intent on the shadow application, and startNext checks that intent's
 * target class and builds the activity from it. listsAndOpens waits for the result list, compares
 * the ids of its rows in order, clicks the first row and checks that the detail intent carries
 * that row's id.
 */
package com.lorrebex.freereader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ListView;

import com.lorrebex.freereader.bean.Recommend.RecommendBooks;
import com.lorrebex.freereader.ui.activity.BookDetailActivity;
import com.lorrebex.freereader.ui.activity.SearchActivity;
import com.lorrebex.freereader.ui.activity.SearchByAuthorActivity;
import com.lorrebex.freereader.ui.activity.SubCategoryListActivity;

import bookserver.BookServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Fails if the recorded intent targets another class, so a wrong navigation is reported before
     * the screen is built.
     */
    private static <T extends Activity> T startNext(Class<T> type) {
        Intent intent = nextStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * ids are the expected source ids in list order, separated by single spaces; substring(0, 4)
     * takes the first one, so each id has to be four characters, like "s201".
     */
    private static void listsAndOpens(ListView lv, String ids) {
        TestSupport.idleUntil(() -> lv.getCount() > 0);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < lv.getCount(); i++) {
            // Collects the id field (the source id), not book_id, which is why b02 and b03 show up
            // as s201 and s301.
            s.append(((RecommendBooks) lv.getItemAtPosition(i)).id).append(' ');
        }
        assertEquals(ids, s.toString().trim());
        // Row 0 is clicked with a null view; only its position matters for opening the detail
        // screen.
        lv.performItemClick(null, 0, 0);
        Intent detail = nextStarted();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(ids.substring(0, 4), detail.getStringExtra(BookDetailActivity.INTENT_BOOK_ID));
    }

    @Test // FAB → search "林" → b02, b03 → detail by their source ids
    public void searchFromFab() {
        TestSupport.server();
        // Built without an intent, as the launcher screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.fab).performClick();
        SearchActivity search = startNext(SearchActivity.class);
        ((EditText) search.findViewById(R.id.etSearchKeyword)).setText("林");
        search.findViewById(R.id.btnSearch).performClick();
        listsAndOpens(search.findViewById(R.id.lvSearchResult), "s201 s301");
    }

    @Test // the detail screen's author link: books by 云中客
    public void searchByAuthor() {
        TestSupport.server();
        SearchByAuthorActivity.startActivity(RuntimeEnvironment.getApplication(), "云中客");
        // The list must hold only s101 for this author.
        listsAndOpens(startNext(SearchByAuthorActivity.class).findViewById(R.id.lvSearchResult), "s101");
    }

    @Test // the web tabs' bridge: category 武侠 titled and listed
    public void categoryList() {
        TestSupport.server();
        // Starts the screen through its own static helper so the extras match what the app sends.
        SubCategoryListActivity.startActivity(RuntimeEnvironment.getApplication(), "武侠", "男生");
        SubCategoryListActivity list = startNext(SubCategoryListActivity.class);
        // The toolbar title is the category name that was passed in.
        assertEquals("武侠", ((Toolbar) list.findViewById(R.id.common_toolbar)).getTitle().toString());
        listsAndOpens(list.findViewById(R.id.lvSearchResult), "s101 s401");
    }

    @Test // an empty keyword is refused with a toast and sends nothing
    public void emptyKeywordRefused() throws Exception {
        BookServer server = TestSupport.server();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Request count before the search, so earlier tests' requests don't matter.
        int sent = server.requests().size();
        ((EditText) search.findViewById(R.id.etSearchKeyword)).setText("  ");
        search.findViewById(R.id.btnSearch).performClick();
        assertEquals(search.getString(R.string.search_empty_keyword), ShadowToast.getTextOfLatestToast());
        // Waits 300 ms so a request sent off the main thread would have time to reach the server
        // before the count is compared.
        Thread.sleep(300);
        assertEquals(sent, server.requests().size());
    }
}

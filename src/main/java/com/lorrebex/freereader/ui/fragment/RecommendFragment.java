/*
 * Shows the current user's saved books in a list and handles a batch-delete mode. loadCollections
 * refills mList from CollectionsManager on creation, on resume and on three EventBus events, and
 * the adapter reads mList directly. A long press sets isEditMode and shows the delete button, and
 * it posts string actions on EventBus (menu change, hide fab). After that, taps toggle selection
 * instead of opening the reader. goneBatchManagementAndRefreshUI leaves the mode: it resets the
 * flags, posts the reverse actions and reloads.
 */
package com.lorrebex.freereader.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrebex.freereader.R;
import com.lorrebex.freereader.bean.Recommend.RecommendBooks;
import com.lorrebex.freereader.bean.support.LoginFinishedEvent;
import com.lorrebex.freereader.bean.support.MergeBooksEvent;
import com.lorrebex.freereader.bean.support.RefreshCollectionListEvent;
import com.lorrebex.freereader.manager.CollectionsManager;
import com.lorrebex.freereader.manager.SettingManager;
import com.lorrebex.freereader.ui.activity.ReadActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** 书架: a tap opens the reader; a long press enters batch edit. */
public class RecommendFragment extends Fragment {

    /**
     * Tracks whether every listed book is checked; the click handler flips it only when
     * isAllSelected disagrees, so each transition posts exactly one enter or exit action.
     */
    public boolean isSelectAll;
    /**
     * While true, rows show their checkbox and taps toggle selection rather than opening the
     * reader.
     */
    private boolean isEditMode;
    /**
     * Backing list shared with mAdapter; being final it is only cleared and refilled in place, so
     * the adapter always sees the same object.
     */
    private final List<RecommendBooks> mList = new ArrayList<>();
    private ArrayAdapter<RecommendBooks> mAdapter;
    private View btnDelete;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommend, container, false);
        ListView listView = view.findViewById(R.id.lv_recommend);
        btnDelete = view.findViewById(R.id.btn_recommend_delete);
        // Resource id 0 is passed because getView is overridden and inflates item_recommend_list
        // itself.
        mAdapter = new ArrayAdapter<RecommendBooks>(getActivity(), 0, mList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused as is; title, chapter text, checkbox visibility and
                // checked state are all reset below, so nothing from the previous book remains.
                View row = convertView != null ? convertView
                        : inflater.inflate(R.layout.item_recommend_list, parent, false);
                RecommendBooks book = mList.get(position);
                ((TextView) row.findViewById(R.id.tv_recommend_title)).setText(book.title);
                ((TextView) row.findViewById(R.id.tv_recommend_last_zhangjie)).setText(book.last_zhangjie);
                CheckBox box = row.findViewById(R.id.cb_recommend_select);
                // Visibility is recomputed on every bind, so calling notifyDataSetChanged after
                // isEditMode changes is what shows or hides the checkboxes.
                box.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
                box.setChecked(book.isSelected);
                return row;
            }
        };
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                RecommendBooks book = mList.get(position);
                if (!isEditMode) {
                    ReadActivity.startActivity(getActivity(), book);
                    return;
                }
                book.isSelected = !book.isSelected;
                // Posts only on a transition. For example, with 3 books and 2 checked, checking
                // the third makes isAllSelected true while isSelectAll was false, so the flag
                // flips and enter_all_selected is posted. Unchecking any one of them then posts
                // exit_all_selected.
                if (isAllSelected() != isSelectAll) {
                    isSelectAll = !isSelectAll;
                    post(isSelectAll ? "enter_all_selected" : "exit_all_selected");
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                // Enters edit mode from any row; returning true consumes the press, so no item
                // click follows it.
                isEditMode = true;
                btnDelete.setVisibility(View.VISIBLE);
                mAdapter.notifyDataSetChanged();
                post("change_menu_edit", "hide_fab");
                return true;
            }
        });
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes every checked book from the current user's collection, then leaves edit
                // mode, which reloads the list from CollectionsManager.
                String username = SettingManager.getInstance().getUsername();
                for (RecommendBooks book : mList) {
                    if (book.isSelected) {
                        CollectionsManager.getInstance().remove(username, book.book_id);
                    }
                }
                goneBatchManagementAndRefreshUI();
            }
        });
        // Registered here and unregistered in onDestroyView, so the subscribers only run while the
        // view and mAdapter exist.
        EventBus.getDefault().register(this);
        // loadCollections calls mAdapter.notifyDataSetChanged, so it may run only after the
        // adapter has been built above.
        loadCollections();
        return view;
    }

    /** Books added or removed on the detail screen show when the shelf comes back. */
    @Override
    public void onResume() {
        super.onResume();
        loadCollections();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Resets both flags and hides the button, then posts exit_all_selected, change_menu_main and
     * show_fab in that order, then reloads.
     */
    public void goneBatchManagementAndRefreshUI() {
        isEditMode = false;
        isSelectAll = false;
        btnDelete.setVisibility(View.GONE);
        post("exit_all_selected", "change_menu_main", "show_fab");
        loadCollections();
    }

    /** Checks every book, or clears all when all are checked. */
    public void selectAll() {
        // An empty list never counts as all selected, so here isSelectAll becomes true with
        // nothing to check; unlike the click handler, this method posts no action.
        isSelectAll = !isAllSelected();
        for (RecommendBooks book : mList) {
            book.isSelected = isSelectAll;
        }
        mAdapter.notifyDataSetChanged();
    }

    private boolean isAllSelected() {
        for (RecommendBooks book : mList) {
            if (!book.isSelected) {
                return false;
            }
        }
        // Gives false for an empty list even though the loop found no unchecked book.
        return !mList.isEmpty();
    }

    /**
     * Posts each string as a separate EventBus event, in argument order.
     */
    private static void post(String... actions) {
        for (String action : actions) {
            EventBus.getDefault().post(action);
        }
    }

    private void loadCollections() {
        // Reads the username on each call, so after a login the list is filled for the new user.
        mList.clear();
        mList.addAll(CollectionsManager.getInstance().getCollectionList(SettingManager.getInstance().getUsername()));
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Each subscriber runs on the main thread because it changes the adapter's list and notifies
     * the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshCollectionList(RefreshCollectionListEvent event) {
        loadCollections();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mergeBooks(MergeBooksEvent event) {
        loadCollections();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginFinished(LoginFinishedEvent event) {
        loadCollections();
    }
}

package com.lorrebex.freereader.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrebex.freereader.R;
import com.lorrebex.freereader.bean.Recommend;
import com.lorrebex.freereader.bean.support.LoginFinishedEvent;
import com.lorrebex.freereader.bean.support.MergeBooksEvent;
import com.lorrebex.freereader.bean.support.RefreshCollectionListEvent;
import com.lorrebex.freereader.bean.support.SaveBooksEvent;
import com.lorrebex.freereader.manager.CollectionsManager;
import com.lorrebex.freereader.manager.SettingManager;
import com.lorrebex.freereader.ui.activity.ReadActivity;
import com.lorrebex.freereader.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 书架: the current user's collected books, newest read first. A tap opens the reader; a long
 * press enters batch edit, which MainActivity's toolbar follows through String events.
 */
public class RecommendFragment extends Fragment {

    public boolean isSelectAll = false;
    private boolean isEditMode = false;
    private final List<Recommend.RecommendBooks> mList = new ArrayList<>();
    private RecommendAdapter mAdapter;
    private View btnDelete;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recommend, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView listView = (ListView) view.findViewById(R.id.lv_recommend);
        listView.setEmptyView(view.findViewById(R.id.tv_recommend_empty));
        btnDelete = view.findViewById(R.id.btn_recommend_delete);
        mAdapter = new RecommendAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Recommend.RecommendBooks book = mList.get(position);
                if (isEditMode) {
                    book.isSelected = !book.isSelected;
                    onSelectionChanged();
                } else {
                    ReadActivity.startActivity(getActivity(), book);
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (!isEditMode) {
                    showBatchManagement();
                }
                return true;
            }
        });
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteSelected();
            }
        });
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        loadCollections();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void showBatchManagement() {
        isEditMode = true;
        isSelectAll = false;
        for (Recommend.RecommendBooks book : mList) {
            book.isSelected = false;
        }
        btnDelete.setVisibility(View.VISIBLE);
        mAdapter.notifyDataSetChanged();
        EventBus.getDefault().post("change_menu_edit");
        EventBus.getDefault().post("hide_fab");
    }

    /**
     * Leaves batch edit (the toolbar and FAB come back) and reloads the shelf.
     */
    public void goneBatchManagementAndRefreshUI() {
        isEditMode = false;
        if (isSelectAll) {
            isSelectAll = false;
            // Resets the toolbar's select-all label for the next edit.
            EventBus.getDefault().post("exit_all_selected");
        }
        if (btnDelete != null) {
            btnDelete.setVisibility(View.GONE);
        }
        EventBus.getDefault().post("change_menu_main");
        EventBus.getDefault().post("show_fab");
        loadCollections();
    }

    /**
     * Checks every book, or clears them all when all are already checked.
     */
    public void selectAll() {
        boolean select = !isAllSelected();
        for (Recommend.RecommendBooks book : mList) {
            book.isSelected = select;
        }
        isSelectAll = select && !mList.isEmpty();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private boolean isAllSelected() {
        for (Recommend.RecommendBooks book : mList) {
            if (!book.isSelected) {
                return false;
            }
        }
        return !mList.isEmpty();
    }

    /**
     * After a row is checked or unchecked by hand: tells the toolbar when all become checked,
     * or when they stop being all checked.
     */
    private void onSelectionChanged() {
        boolean all = isAllSelected();
        if (all && !isSelectAll) {
            isSelectAll = true;
            EventBus.getDefault().post("enter_all_selected");
        } else if (!all && isSelectAll) {
            isSelectAll = false;
            EventBus.getDefault().post("exit_all_selected");
        }
        mAdapter.notifyDataSetChanged();
    }

    private void deleteSelected() {
        String username = SettingManager.getInstance().getUsername();
        List<Recommend.RecommendBooks> removeList = new ArrayList<>();
        for (Recommend.RecommendBooks book : mList) {
            if (book.isSelected) {
                removeList.add(book);
            }
        }
        if (removeList.isEmpty()) {
            ToastUtils.showSingleToast("请选择要删除的书籍");
            return;
        }
        for (Recommend.RecommendBooks book : removeList) {
            CollectionsManager.getInstance().remove(username, book.book_id);
        }
        ToastUtils.showSingleToast("删除成功");
        goneBatchManagementAndRefreshUI();
    }

    /**
     * Rereads the shelf; in batch edit the books still on it keep their check marks.
     */
    private void loadCollections() {
        if (mAdapter == null) {
            return;
        }
        Set<String> selected = new HashSet<>();
        for (Recommend.RecommendBooks book : mList) {
            if (isEditMode && book.isSelected) {
                selected.add(book.book_id);
            }
        }
        mList.clear();
        List<Recommend.RecommendBooks> list = CollectionsManager.getInstance()
                .getCollectionList(SettingManager.getInstance().getUsername());
        if (list != null) {
            for (Recommend.RecommendBooks book : list) {
                book.isSelected = selected.contains(book.book_id);
                mList.add(book);
            }
        }
        if (isEditMode) {
            onSelectionChanged();
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void saveBooks(SaveBooksEvent event) {
        loadCollections();
    }

    private class RecommendAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Recommend.RecommendBooks getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_recommend_list, parent, false);
            }
            final Recommend.RecommendBooks book = getItem(position);
            ((TextView) convertView.findViewById(R.id.tv_recommend_title)).setText(book.title);
            ((TextView) convertView.findViewById(R.id.tv_recommend_last_zhangjie)).setText(book.last_zhangjie);
            CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.cb_recommend_select);
            checkBox.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
            checkBox.setChecked(book.isSelected);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    book.isSelected = ((CheckBox) v).isChecked();
                    onSelectionChanged();
                }
            });
            return convertView;
        }
    }
}

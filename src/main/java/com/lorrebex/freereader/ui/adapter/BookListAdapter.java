/*
 * Keeps its own list of books and renders each row from item_book_list with title, author and
 * latest chapter. A null author or chapter is shown as empty inside the formatted strings. setData
 * replaces the whole list and refreshes the view, and each item id is its position.
 */
package com.lorrebex.freereader.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorrebex.freereader.R;
import com.lorrebex.freereader.bean.Recommend;

import java.util.ArrayList;
import java.util.List;

/**
 * Book list shared by search, author and category lists: title, author, latest chapter
 */
public class BookListAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * setData copies into this list, so later changes to the caller's list don't reach the
     * adapter.
     */
    private final List<Recommend.RecommendBooks> mList = new ArrayList<>();

    public BookListAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<Recommend.RecommendBooks> list) {
        mList.clear();
        // A null list simply clears the rows, which SearchActivity relies on after an error.
        if (list != null) mList.addAll(list);
        notifyDataSetChanged();
    }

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
        // The id is the position, so ids don't stay stable across setData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and every field is rewritten below, so no text from
        // an earlier book remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_book_list, parent, false);
        }
        Recommend.RecommendBooks book = getItem(position);
        ((TextView) convertView.findViewById(R.id.tvItemBookTitle)).setText(book.title);
        ((TextView) convertView.findViewById(R.id.tvItemBookAuthor))
                .setText(mContext.getString(R.string.book_list_author, book.author == null ? "" : book.author));
        ((TextView) convertView.findViewById(R.id.tvItemBookLatest))
                .setText(mContext.getString(R.string.book_list_latest, book.last_zhangjie == null ? "" : book.last_zhangjie));
        return convertView;
    }
}

package com.lorrebex.freereader.common;

import android.view.View;

/**
 * Click on a RecyclerView row: the row view, its adapter position and its data.
 */
public interface OnRvItemClickListener<T> {

    void onItemClick(View view, int position, T data);
}

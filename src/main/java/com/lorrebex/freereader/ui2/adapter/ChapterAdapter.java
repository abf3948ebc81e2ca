package com.lorrebex.freereader.ui2.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrebex.freereader.R;
import com.lorrebex.freereader.bean.BookMixAToc;
import com.lorrebex.freereader.common.OnRvItemClickListener;
import com.lorrebex.freereader.manager.CacheManager;

import java.util.List;

/**
 * Chapter list. It is the caller's own List (clear/addAll change it too), kept in display order;
 * when sortReverse is true it is reversed and row position is chapter size - position, else position + 1.
 * Cached chapters are marked "已缓存".
 * <p>
 * Current chapter: setCurItem keeps the highlighted row (display position), getPos returns it; getCurItem maps it
 * to the chapter index in reading order (0-based, size - 1 - row when reversed); ReadActivity adds 1 for the number.
 */
public class ChapterAdapter extends RecyclerView.Adapter<ChapterAdapter.ViewHolder> {

    private final Context mContext;
    private String bookId;
    private final List<BookMixAToc.mixToc.Chapters> mList;
    private final OnRvItemClickListener<Object> mListener;
    private boolean sortReverse = false;
    private int curItem = 0;
    private boolean hasCurItem = false;

    public ChapterAdapter(Context context, String bookId, List<BookMixAToc.mixToc.Chapters> list,
                          OnRvItemClickListener<Object> listener) {
        this.mContext = context;
        this.bookId = bookId;
        this.mList = list;
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the list's own Context, so the text colour follows its screen's theme (reader contents panel,
        // detail day/night)
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_book_read_toc_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        BookMixAToc.mixToc.Chapters chapter = mList.get(position);
        holder.tvName.setText(chapter.name);
        if (hasCurItem && position == curItem) {
            holder.tvName.setTextColor(ContextCompat.getColor(mContext, R.color.read_toc_current_color));
        } else {
            holder.tvName.setTextColor(holder.textColor);
        }
        int chapterNo = sortReverse ? mList.size() - position : position + 1;
        holder.tvCached.setVisibility(CacheManager.getInstance().getChapterFile(bookId, chapterNo) != null
                ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION && mListener != null) {
                    mListener.onItemClick(v, pos, mList.get(pos));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void clear() {
        mList.clear();
    }

    public void addAll(List<BookMixAToc.mixToc.Chapters> list) {
        if (list != null) {
            mList.addAll(list);
        }
    }

    public void setSortReverse(boolean sortReverse) {
        this.sortReverse = sortReverse;
        notifyDataSetChanged();
    }

    public void setCurItem(int curItem) {
        this.curItem = curItem;
        this.hasCurItem = true;
        notifyDataSetChanged();
    }

    /**
     * Index of the current chapter in reading order (0-based)
     */
    public int getCurItem() {
        return sortReverse ? mList.size() - 1 - curItem : curItem;
    }

    /**
     * Display position of the highlighted row
     */
    public int getPos() {
        return curItem;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final TextView tvCached;
        final ColorStateList textColor;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvTocItem);
            tvCached = itemView.findViewById(R.id.tvTocCached);
            textColor = tvName.getTextColors();
        }
    }
}

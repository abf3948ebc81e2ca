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
 * 章节目录。列表就是调用方传入的那个 List（clear/addAll 改的也是它），按显示顺序存放；
 * sortReverse 为 true 时它是倒序的，第 position 行是第 size - position 章，否则是第 position + 1 章。
 * 已缓存的章节标“已缓存”。
 * <p>
 * 当前章节：setCurItem 记下高亮的行（显示位置），getPos 返回该行；getCurItem 把它换回按阅读顺序的
 * 章节下标（从 0 开始，倒序时为 size - 1 - 行），ReadActivity 用它 + 1 得到章节号。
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
        // 用列表自己的 Context 填充，文字颜色随它所在界面的主题（阅读页目录面板、详情页日间/夜间）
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
     * 当前章节按阅读顺序的下标（从 0 开始）
     */
    public int getCurItem() {
        return sortReverse ? mList.size() - 1 - curItem : curItem;
    }

    /**
     * 高亮行的显示位置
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
            tvName = (TextView) itemView.findViewById(R.id.tvTocItem);
            tvCached = (TextView) itemView.findViewById(R.id.tvTocCached);
            textColor = tvName.getTextColors();
        }
    }
}

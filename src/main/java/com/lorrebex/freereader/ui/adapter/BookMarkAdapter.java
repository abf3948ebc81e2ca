/*
 * Renders bookmark rows from item_read_mark and turns a tap or a long press into an EventBus
 * message. Each message is a map with "action" and "mark" keys, as described on the class. The
 * list given to the constructor is handed to ArrayAdapter, which shows its items.
 */
package com.lorrebex.freereader.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lorrebex.freereader.R;
import com.lorrebex.freereader.ui2.bean.BookMarks;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;

/**
 * Bookmark list: each row shows the chapter name, the text at the mark and its time. A tap posts
 * {"action":"action_chose_mark","mark":mark} on EventBus, a long press {"action":"action_delete_mark","mark":mark}
 * (received by ReadActivity.executeMarks).
 */
public class BookMarkAdapter extends ArrayAdapter<BookMarks> {

    public BookMarkAdapter(Context context, List<BookMarks> list) {
        // Resource 0 works because getView inflates its own layout and never calls super.getView.
        super(context, 0, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_read_mark, parent, false);
        }
        // Made final so that the listeners below can capture this row's mark.
        final BookMarks mark = getItem(position);
        ((TextView) convertView.findViewById(R.id.tvMarkTitle)).setText(mark.getTitle());
        ((TextView) convertView.findViewById(R.id.tvMarkText)).setText(mark.getText());
        ((TextView) convertView.findViewById(R.id.tvMarkTime)).setText(mark.getTime());
        // The listeners are replaced on each bind, so a recycled row posts the mark it shows now
        // and not the one it showed first.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                post("action_chose_mark", mark);
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                post("action_delete_mark", mark);
                // Returning true consumes the long press, so a click isn't also handled for the
                // same touch.
                return true;
            }
        });
        return convertView;
    }

    private static void post(String action, BookMarks mark) {
        // A new map is built for each event, so no two events share the same map object.
        HashMap<String, Object> param = new HashMap<>();
        param.put("action", action);
        param.put("mark", mark);
        EventBus.getDefault().post(param);
    }
}

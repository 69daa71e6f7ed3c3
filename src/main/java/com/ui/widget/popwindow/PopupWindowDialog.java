package com.ui.widget.popwindow;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dordaria.app.R;

/**
 * A small pop-up menu: a list of rows, each an icon glyph and a label. The caller places and sizes
 * the window (each row is 44dp tall, plus 5dp of top padding).
 */
public class PopupWindowDialog extends Dialog {

    private final ListView listView;

    public PopupWindowDialog(Context context) {
        super(context, R.style.WidgetPopupMenu);
        setContentView(R.layout.widget_popup_menu);
        listView = findViewById(R.id.menu_list);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Fills the menu. iconStringRes[i] is the string resource of the glyph shown before items[i]
     * (0, or a missing entry, shows none). A tap on a row goes to the listener with its position.
     */
    public void setItemsWithoutChk(final CharSequence[] items, AdapterView.OnItemClickListener listener,
                                   final int[] iconStringRes) {
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return items == null ? 0 : items.length;
            }

            @Override
            public Object getItem(int position) {
                return items[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = convertView != null ? convertView
                        : LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_popup_menu_item, parent, false);
                TextView icon = row.findViewById(R.id.menu_icon);
                TextView label = row.findViewById(R.id.menu_text);
                int res = iconStringRes != null && position < iconStringRes.length ? iconStringRes[position] : 0;
                if (res != 0) {
                    icon.setText(res);
                    icon.setVisibility(View.VISIBLE);
                } else {
                    icon.setVisibility(View.GONE);
                }
                label.setText(items[position]);
                return row;
            }
        });
        listView.setOnItemClickListener(listener);
    }
}

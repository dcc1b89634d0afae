/*
 * Builds one equally wide child per non-null tab in a horizontal row and tags each child with its
 * HomeTab. Clicks go to a single listener with the tab key and the tab's index in the list.
 * Selection is shown through setSelected, matched either by key or by the tab's stored position.
 */
package com.smart.scan.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smart.scan.R;
import com.smart.scan.homepage.tab.TabList;

import home.tab.HomeTab;

/**
 * The main screen's bottom bar: one item per tab, icon over title, the selected one marked. Each
 * item view carries its tab as tag.
 */
public class HomeBottomView extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(String key, View itemView, int position);
    }

    /**
     * Read when a click happens, so it can be set before or after setItems.
     */
    private OnItemClickListener listener;

    public HomeBottomView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public HomeBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setItems(TabList<HomeTab> tabs) {
        // Old items are removed first, so calling setItems again does not stack rows.
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < tabs.size(); i++) {
            HomeTab tab = tabs.get(i);
            // A null tab is skipped but still uses up an index: with tabs [A, null, B], a click on
            // B reports position 2 although B is the second child.
            if (tab == null) {
                continue;
            }
            // Inflated with attachToRoot false, so the item takes the LayoutParams given when it
            // is added below.
            View item = inflater.inflate(R.layout.item_home_tab, this, false);
            ImageView icon = item.findViewById(R.id.iv_tab_icon);
            TextView title = item.findViewById(R.id.tv_tab_title);
            icon.setImageResource(tab.getIconRes());
            title.setText(tab.getTitle());
            title.setVisibility(tab.isShowTitle() ? View.VISIBLE : View.GONE);
            item.setTag(tab);
            final int position = i;
            item.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(tab.getKey(), v, position);
                }
            });
            // Width 0 with weight 1 splits the bar evenly: with three items, each takes a third of
            // the width.
            addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedItemView(String key) {
        for (int i = 0; i < getChildCount(); i++) {
            View item = getChildAt(i);
            // Relies on every child carrying a HomeTab tag, which setItems gives it.
            item.setSelected(TextUtils.equals(((HomeTab) item.getTag()).getKey(), key));
        }
    }

    public void setSelectedItemView(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            View item = getChildAt(i);
            // Compares with the value set through setPosition, not with the child index or the
            // position passed to the click listener.
            item.setSelected(((HomeTab) item.getTag()).getPosition() == position);
        }
    }
}

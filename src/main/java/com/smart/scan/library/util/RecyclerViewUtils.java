package com.smart.scan.library.util;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

public class RecyclerViewUtils {

    /**
     * The view of the item at position while it is laid out, otherwise null.
     */
    public static View findItemView(LinearLayoutManager layoutManager, int position) {
        return layoutManager == null ? null : layoutManager.findViewByPosition(position);
    }
}

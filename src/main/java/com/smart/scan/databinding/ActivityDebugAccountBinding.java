/*
 * Holds the list and the four buttons of activity_debug_account, looked up by id under the root
 * view once, when DataBinderMapperImpl builds the binding for that layout.
 */
package com.smart.scan.databinding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.smart.scan.R;

/**
 * Binding of activity_debug_account.xml.
 */
public class ActivityDebugAccountBinding extends ViewDataBinding {

    public final RecyclerView rvInfo;
    public final Button btnFirst;
    public final Button btnSecond;
    public final Button btnThird;
    public final Button btnFour;

    public ActivityDebugAccountBinding(DataBindingComponent bindingComponent, View root) {
        // 0 is the count of observed fields; this binding observes none.
        super(bindingComponent, root, 0);
        // findViewById returns null for an id not under root, so any of these fields can be null.
        rvInfo = root.findViewById(R.id.rv_info);
        btnFirst = root.findViewById(R.id.btn_first);
        btnSecond = root.findViewById(R.id.btn_second);
        btnThird = root.findViewById(R.id.btn_third);
        btnFour = root.findViewById(R.id.btn_four);
    }
}

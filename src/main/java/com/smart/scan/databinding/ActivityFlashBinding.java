/*
 * Holds the container FrameLayout of activity_flash, looked up under the root view once, when
 * DataBinderMapperImpl builds the binding; it stays null if the layout lacks that id.
 */
package com.smart.scan.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.smart.scan.R;

/**
 * Binding of activity_flash.xml.
 */
public class ActivityFlashBinding extends ViewDataBinding {

    public final FrameLayout container;

    public ActivityFlashBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        container = root.findViewById(R.id.container);
    }
}

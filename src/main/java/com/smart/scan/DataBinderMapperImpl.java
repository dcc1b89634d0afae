/*
 * Maps this module's three layouts to their binding classes: getLayoutId turns a root view's
 * layout tag into a layout id, and getDataBinder turns that id and the root view into a binding. A
 * tag or id outside the three gives 0 or null.
 */
package com.smart.scan;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.smart.scan.databinding.ActivityDebugAccountBinding;
import com.smart.scan.databinding.ActivityFlashBinding;
import com.smart.scan.databinding.LayoutFuncLineBinding;

/**
 * Binding classes of this module's layouts, as the data binding compiler makes them.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Each known id is checked in turn, and the binding's constructor finds the layout's views
        // under the root.
        if (layoutId == R.layout.activity_flash) {
            return new ActivityFlashBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.activity_debug_account) {
            return new ActivityDebugAccountBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.layout_func_line) {
            return new LayoutFuncLineBinding(bindingComponent, view);
        }
        // An id not among this module's layouts gives null.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Only the first root view is bound; a null or empty array gives null instead of an index
        // error.
        return views == null || views.length == 0 ? null : getDataBinder(bindingComponent, views[0], layoutId);
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag is switched as "", which matches no case and gives 0, because a switch on a
        // null String throws NullPointerException.
        switch (tag == null ? "" : tag) {
            case "layout/activity_flash_0":
                return R.layout.activity_flash;
            case "layout/activity_debug_account_0":
                return R.layout.activity_debug_account;
            case "layout/layout_func_line_0":
                return R.layout.layout_func_line;
            default:
                return 0;
        }
    }

    @Override
    public String convertBrIdToString(int id) {
        // Only id 0 has a name, "_all"; every other id gives null.
        return id == 0 ? "_all" : null;
    }
}

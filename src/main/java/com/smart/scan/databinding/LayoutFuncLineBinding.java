/*
 * Holds the layout's func-name TextView, found once by id under the root view when the binding is
 * built; the zero passed up declares no observed fields.
 */
package com.smart.scan.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.smart.scan.R;

/**
 * Binding of layout_func_line.xml.
 */
public class LayoutFuncLineBinding extends ViewDataBinding {

    public final TextView txtFuncName;

    public LayoutFuncLineBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        txtFuncName = root.findViewById(R.id.txt_func_name);
    }
}

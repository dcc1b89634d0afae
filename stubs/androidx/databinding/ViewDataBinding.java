// Stand-in for androidx.databinding's ViewDataBinding (databinding-runtime is served only by
// Google's repository, not here): the base of the generated binding classes, holding the root view.
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding {

    private final View root;

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }
}

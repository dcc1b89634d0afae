/*
 * Context policy that never loads a module and returns the caller's context unchanged.
 */
package app.dynamic;

import android.content.Context;

public class DefaultContextPolicy extends BaseContextPolicy {
    @Override
    public Context loadContext(Context context, String moduleName) {
        return context;
    }
}

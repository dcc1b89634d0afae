/*
 * Child-first class loader over a dex path: names outside java. and android. are first searched in
 * its own dex, and only when that lookup fails, which is logged, does it fall back to the usual
 * parent-delegating load.
 */
package loader;

import android.util.Log;

import dalvik.system.DexClassLoader;

/**
 * Class loader that looks up classes in its own dex first,
 * except for java.* and android.* classes.
 */
public final class DexLoader extends DexClassLoader
{
    public static final String TAG;

    static
    {
        TAG = "OooOOOO";
    }
    public DexLoader(String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent)
    {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
    }
    @Override
    public Class<?> loadClass(String name, boolean resolve)
            throws ClassNotFoundException
    {
        if ((!name.startsWith("java.")) && (!name.startsWith("android.")))
        {
            try
            {
                return findClass(name);
            }
            catch (ClassNotFoundException e)
            {
                Log.w(TAG, "Cannot find The class:" + name);
            }
        }
        // Also the only route for java. and android. names, so platform classes come through
        // normal parent delegation.
        return super.loadClass(name, resolve);
    }
}

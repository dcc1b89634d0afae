package loader;

import android.util.Log;

import dalvik.system.PathClassLoader;

/**
 * Class loader that looks up classes in its own path first,
 * except for java.* and android.* classes.
 */
public final class PathLoader extends PathClassLoader
{
    public static final String TAG;

    static
    {
        TAG = "OooOOO";
    }
    public PathLoader(String dexPath, ClassLoader parent)
    {
        super(dexPath, parent);
    }

    @Override
    public Class<?> loadClass(String name, boolean resolve)
            throws ClassNotFoundException
    {
        // java.* and android.* skip the local lookup so platform types always come from the
        // parent.
        if ((!name.startsWith("java.")) && (!name.startsWith("android.")))
        {
            try
            {
                return findClass(name);
            }
            catch (ClassNotFoundException e)
            {
                // A miss is only logged; lookup then falls back to normal parent-first delegation.
                Log.w(TAG, "Cannot find The class:" + name);
            }
        }
        return super.loadClass(name, resolve);
    }
}

/*
 * Empty holder whose private constructor prevents instantiation.
 */
package version;

public final class Versions
{
    private Versions()
    {
    }
}

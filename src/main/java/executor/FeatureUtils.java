/*
 * Declares no fields or methods, and its private constructor prevents instantiation.
 */
package executor;

public final class FeatureUtils
{
    private FeatureUtils()
    {
    }
}

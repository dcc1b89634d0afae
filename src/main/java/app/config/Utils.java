/*
 * Empty final holder class whose private constructor prevents any instances from being created.
 */
package app.config;

public final class Utils {

    private Utils() {}
}

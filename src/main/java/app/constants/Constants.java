/*
 * Holds no members, and the private constructor blocks creating instances.
 */
package app.constants;

public final class Constants {
    private Constants() {
    }
}

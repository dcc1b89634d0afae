/*
 * Value holding a nanosecond count and its truncated millisecond and second forms, all computed
 * once at construction.
 */
package app.scene.model;

public class Duration {

  public static final Duration ZERO = new Duration(0);

  private final long nanos;

  private final long millis;

  private final long seconds;

  public Duration(long nanos) {
    this.nanos = nanos;
    // Integer division truncates: 2,999,999,999 ns gives 2999 ms, then 2 s.
    this.millis = this.nanos / 1000000;
    this.seconds = this.millis / 1000;
  }

  public long getMillis() {
    return millis;
  }

  public long getNanos() {
    return nanos;
  }

  public long getSeconds() {
    return seconds;
  }

}

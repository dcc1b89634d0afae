package feature;

/**
 * A gap between two groups of the tool list.
 */
public class Divider {
}

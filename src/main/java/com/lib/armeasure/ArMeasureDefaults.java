/*
 * Holds one shared default constant whose value is zero.
 */
package com.lib.armeasure;

public class ArMeasureDefaults {
  public static final int DEFAULT = 0;
}

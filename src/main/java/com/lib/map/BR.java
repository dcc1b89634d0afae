/*
 * Holds data-binding id 0, which DataBinderMapperImpl names "_all".
 */
package com.lib.map;

public class BR {
  public static final int ALL = 0;
}

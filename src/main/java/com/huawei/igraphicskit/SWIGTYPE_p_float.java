/*
 * Holds an opaque native float pointer between native calls; nothing here reads or frees it.
 */
package com.huawei.igraphicskit;

public class SWIGTYPE_p_float {
  private transient long swigCPtr;

  /**
   * The boolean is ignored; the address is stored exactly as given.
   */
  protected SWIGTYPE_p_float(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_float() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_float obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}

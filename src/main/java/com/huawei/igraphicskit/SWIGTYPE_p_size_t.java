/*
 * Holds an opaque native size pointer between native calls; nothing here reads or frees it.
 */
package com.huawei.igraphicskit;

public class SWIGTYPE_p_size_t {
  private transient long swigCPtr;

  /**
   * The boolean is ignored; the address is stored exactly as given.
   */
  protected SWIGTYPE_p_size_t(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_size_t() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_size_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}

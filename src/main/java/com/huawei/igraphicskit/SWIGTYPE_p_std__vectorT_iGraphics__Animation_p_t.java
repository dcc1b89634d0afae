/*
 * Carries one native address of the type the class names between native calls as an opaque value;
 * nothing here reads, copies or frees it.
 */
package com.huawei.igraphicskit;

public class SWIGTYPE_p_std__vectorT_iGraphics__Animation_p_t {
  private transient long swigCPtr;

  protected SWIGTYPE_p_std__vectorT_iGraphics__Animation_p_t(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_std__vectorT_iGraphics__Animation_p_t() {
    swigCPtr = 0;
  }

  /**
   * Null maps to zero, so an absent argument reaches native code as a zero address.
   */
  protected static long getCPtr(SWIGTYPE_p_std__vectorT_iGraphics__Animation_p_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}

/*
 * Carries one native address of the type the class names between native calls as an opaque value;
 * nothing here reads, copies or frees it.
 */
package com.huawei.igraphicskit;

public class SWIGTYPE_p_std__vectorT_std__pairT_size_t_iGraphics__Vector3_t_t {
  private transient long swigCPtr;

  /**
   * The boolean is ignored; the address is stored as given.
   */
  protected SWIGTYPE_p_std__vectorT_std__pairT_size_t_iGraphics__Vector3_t_t(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_std__vectorT_std__pairT_size_t_iGraphics__Vector3_t_t() {
    swigCPtr = 0;
  }

  /**
   * Null maps to zero, so an absent argument reaches native code as a zero address.
   */
  protected static long getCPtr(SWIGTYPE_p_std__vectorT_std__pairT_size_t_iGraphics__Vector3_t_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}

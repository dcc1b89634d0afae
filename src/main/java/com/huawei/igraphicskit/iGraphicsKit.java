/*
 * Static entry points for vector math and library constants, each forwarding straight to
 * iGraphicsKitJNI with no checks or state of its own. Unlike the vector wrappers, these pass the
 * IGFXVector and IGFXQuaternion objects themselves rather than handles. dotProduct is overloaded
 * for IGFXVector2, IGFXVector3 and IGFXVector4, and each overload maps to its own native function.
 */
package com.huawei.igraphicskit;

public class iGraphicsKit {
  public static float angleBetween(IGFXVector3 paramIGFXVector3_1, IGFXVector3 paramIGFXVector3_2) {
    return iGraphicsKitJNI.angleBetween(paramIGFXVector3_1, paramIGFXVector3_2);
  }

  public static IGFXVector3 crossProduct(IGFXVector3 paramIGFXVector3_1, IGFXVector3 paramIGFXVector3_2) {
    return iGraphicsKitJNI.crossProduct(paramIGFXVector3_1, paramIGFXVector3_2);
  }

  public static float dotProduct(IGFXVector2 paramIGFXVector2_1, IGFXVector2 paramIGFXVector2_2)
  {
    return iGraphicsKitJNI.dotProduct__SWIG_0(paramIGFXVector2_1, paramIGFXVector2_2);
  }

  /**
   * Each constant getter reads the value across the native boundary on every call; nothing is
   * cached in Java.
   */
  public static String getDEFAULT_LOG_FILE_NAME()
  {
    return iGraphicsKitJNI.DEFAULT_LOG_FILE_NAME_get();
  }

  public static float getDEGREES_PER_RADIAN()
  {
    return iGraphicsKitJNI.DEGREES_PER_RADIAN_get();
  }

  public static float getEPSILONS()
  {
    return iGraphicsKitJNI.EPSILONS_get();
  }

  public static String getIGFX_KIT_VERSION()
  {
    return iGraphicsKitJNI.IGFX_KIT_VERSION_get();
  }

  public static long getTOOLKIT_VERSION()
  {
    return iGraphicsKitJNI.TOOLKIT_VERSION_get();
  }

  public static float length(IGFXVector3 paramIGFXVector3)
  {
    return iGraphicsKitJNI.length(paramIGFXVector3);
  }

  /**
   * Has no return value, so the caller sees only what the native call does to the vector it passed
   * in.
   */
  public static void normalize(IGFXVector3 paramIGFXVector3) {
    iGraphicsKitJNI.normalize(paramIGFXVector3);
  }

  public static IGFXQuaternion rotationBetweenVectors(IGFXVector3 paramIGFXVector3_1, IGFXVector3 paramIGFXVector3_2) {
    return iGraphicsKitJNI.rotationBetweenVectors(paramIGFXVector3_1, paramIGFXVector3_2);
  }

  public static float dotProduct(IGFXVector3 paramIGFXVector3_1, IGFXVector3 paramIGFXVector3_2) {
    return iGraphicsKitJNI.dotProduct__SWIG_1(paramIGFXVector3_1, paramIGFXVector3_2);
  }

  public static float dotProduct(IGFXVector4 paramIGFXVector4_1, IGFXVector4 paramIGFXVector4_2) {
    return iGraphicsKitJNI.dotProduct__SWIG_2(paramIGFXVector4_1, paramIGFXVector4_2);
  }
}

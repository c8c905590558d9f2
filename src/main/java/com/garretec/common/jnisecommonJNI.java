/*
 * Declares the native entry points that the wrapper classes call. Each one takes or returns a raw
 * handle as a long, and the Java wrapper is passed alongside so that it stays reachable during the
 * call.
 */
package com.garretec.common;

public class jnisecommonJNI {
  public final static native long Image_FromYUVBuffer(byte[] buffer, int width, int height);
  public final static native long Image_CloneCroppedShallow(long ptr, Image nativePointer, long crop, Rectangle nativePointer2);
  public final static native void Image_Rotate90(long ptr, Image nativePointer, int quadrant);
  /**
   * The delete functions free the native object, and the wrappers call them at most once, through
   * release.
   */
  public final static native void delete_Image(long ptr);
  public final static native String MutableString_GetCStr(long ptr, MutableString nativePointer);
  public final static native void delete_MutableString(long ptr);
  public final static native long OcrString_GetFirstString(long ptr, OcrString nativePointer);
  public final static native void delete_OcrString(long ptr);
  public final static native long new_Rectangle__SWIG_1(int x, int y, int width, int height);
  public final static native void delete_Rectangle(long ptr);
}

/*
 * Wraps a native rectangle handle, either adopted from an existing pointer or created from x, y,
 * width and height. It is passed to native calls through getPointer.
 */
package com.garretec.common;

public class Rectangle {
  protected transient boolean memoryOwned;
  private transient long nativePointer;

  public Rectangle(long cPtr, boolean memoryOwned) {
    this.memoryOwned = memoryOwned;
    nativePointer = cPtr;
  }

  public static long getPointer(Rectangle obj) {
    // A null rectangle maps to a zero handle for native calls.
    return (obj == null) ? 0 : obj.nativePointer;
  }

  public synchronized void release() {
    if (nativePointer != 0) {
      if (memoryOwned) {
        memoryOwned=false;
        jnisecommonJNI.delete_Rectangle(nativePointer);
      }
      nativePointer=0;
    }
  }

  protected void finalize() {
    release();
  }

  public Rectangle(int x, int y, int width, int height) {
    this(jnisecommonJNI.new_Rectangle__SWIG_1(x, y, width, height), true);
  }

}

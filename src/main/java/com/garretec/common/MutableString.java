/*
 * Wraps a native string handle, reads its text into a Java String, and frees owned native memory
 * on release.
 */
package com.garretec.common;

public class MutableString {
  protected transient boolean memoryOwned;
  private transient long nativePointer;

  public MutableString(long cPtr, boolean memoryOwned) {
    this.memoryOwned = memoryOwned;
    nativePointer = cPtr;
  }

  public String getString() {
    return jnisecommonJNI.MutableString_GetCStr(nativePointer, this);
  }

  public synchronized void release() {
    if (nativePointer != 0) {
      if (memoryOwned) {
        memoryOwned=false;
        jnisecommonJNI.delete_MutableString(nativePointer);
      }
      // The handle is zeroed even when it is not owned, so later release calls do nothing.
      nativePointer=0;
    }
  }

  protected void finalize() {
    release();
  }

}

/*
 * Wraps a native OCR string handle. Its first string is returned as a MutableString that the
 * caller must release or leave to finalize.
 */
package com.garretec.common;

public class OcrString {
  protected transient boolean memoryOwned;
  private transient long nativePointer;

  public OcrString(long cPtr, boolean memoryOwned) {
    this.memoryOwned = memoryOwned;
    nativePointer = cPtr;
  }

  public MutableString getFirstString() {
    // Each call creates a new wrapper that owns its returned handle.
    return new MutableString(jnisecommonJNI.OcrString_GetFirstString(nativePointer, this), true);
  }

  public synchronized void release() {
    if (nativePointer != 0) {
      if (memoryOwned) {
        memoryOwned=false;
        jnisecommonJNI.delete_OcrString(nativePointer);
      }
      nativePointer=0;
    }
  }

  protected void finalize() {
    release();
  }

}

/*
 * Wraps a native image handle stored as a long. Images are made from a YUV buffer or by cropping
 * another image, and can be rotated in place. The handle is freed at most once through release,
 * which finalize also calls.
 */
package com.garretec.common;

public class Image {
  protected transient boolean memoryOwned;
  private transient long nativePointer;

  public Image(long cPtr, boolean memoryOwned) {
    this.memoryOwned = memoryOwned;
    nativePointer = cPtr;
  }

  public static Image fromYuvBuffer(byte[] buffer, int width, int height) {
    long ptr = jnisecommonJNI.Image_FromYUVBuffer(buffer, width, height);
    // A zero handle means the native call produced no image, so null is returned instead of a
    // wrapper.
    return ptr == 0?null:new Image(ptr, true);
  }

  public static long getPointer(Image obj) {
    return (obj == null) ? 0 : obj.nativePointer;
  }

  public Image cloneCropped(Rectangle crop) {
    long ptr = jnisecommonJNI.Image_CloneCroppedShallow(nativePointer, this, Rectangle.getPointer(crop), crop);
    return ptr == 0?null:new Image(ptr, true);
  }

  public void rotate90(int quadrant) {
    jnisecommonJNI.Image_Rotate90(nativePointer, this, quadrant);
  }

  public synchronized void release() {
    if (nativePointer != 0) {
      if (memoryOwned) {
        memoryOwned=false;
        jnisecommonJNI.delete_Image(nativePointer);
      }
      nativePointer=0;
    }
  }

  protected void finalize() {
    release();
  }

}

// Stand-in for androidx.renderscript (RenderScript support library), written from the app's calls.
package androidx.renderscript;

import android.graphics.Bitmap;

/**
 * Pixel memory that scripts read and write. Cells are held as ARGB ints, one per pixel.
 */
public class Allocation {

    private final Type mType;
    final int[] mPixels;

    private Allocation(Type type) {
        mType = type;
        mPixels = new int[type.getX() * type.getY()];
    }

    /**
     * Copies the bitmap's pixels into a new allocation of the bitmap's size.
     */
    public static Allocation createFromBitmap(RenderScript rs, Bitmap b) {
        Allocation allocation = new Allocation(new Type(b.getWidth(), b.getHeight()));
        b.getPixels(allocation.mPixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return allocation;
    }

    /**
     * An empty allocation of the given shape.
     */
    public static Allocation createTyped(RenderScript rs, Type type) {
        return new Allocation(type);
    }

    public Type getType() {
        return mType;
    }

    /**
     * Writes the allocation's pixels into the bitmap, which must have the allocation's size.
     */
    public void copyTo(Bitmap b) {
        b.setPixels(mPixels, 0, mType.getX(), 0, 0, mType.getX(), mType.getY());
    }

    /**
     * Releases the allocation. The pixels are plain Java memory, so there is nothing to free.
     */
    public void destroy() {
    }
}

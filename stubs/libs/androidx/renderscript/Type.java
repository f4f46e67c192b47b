// Stand-in for androidx.renderscript (RenderScript support library), written from the app's calls.
package androidx.renderscript;

/**
 * The shape of an allocation: a grid of x by y pixels.
 */
public class Type {

    private final int mX;
    private final int mY;

    Type(int x, int y) {
        mX = x;
        mY = y;
    }

    int getX() {
        return mX;
    }

    int getY() {
        return mY;
    }
}

// Stand-in for androidx.renderscript (RenderScript support library), written from the app's calls.
package androidx.renderscript;

/**
 * The type of one cell of an allocation. Only U8_4 is used: four unsigned bytes, one ARGB_8888
 * pixel, which is how every allocation here stores its cells.
 */
public class Element {

    private Element() {
    }

    public static Element U8_4(RenderScript rs) {
        return new Element();
    }
}

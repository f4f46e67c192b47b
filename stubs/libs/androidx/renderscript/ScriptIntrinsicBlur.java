// Stand-in for androidx.renderscript (RenderScript support library), written from the app's calls.
package androidx.renderscript;

/**
 * Gaussian blur of an allocation, done as two one-dimensional passes (rows, then columns) with
 * the edges clamped. As in RenderScript, the radius is the half-width of the kernel and sigma is
 * 0.4 * radius + 0.6. All four channels are blurred.
 */
public class ScriptIntrinsicBlur {

    private Allocation mInput;
    private float mRadius = 5f;

    private ScriptIntrinsicBlur() {
    }

    public static ScriptIntrinsicBlur create(RenderScript rs, Element e) {
        return new ScriptIntrinsicBlur();
    }

    public void setInput(Allocation ain) {
        mInput = ain;
    }

    public void setRadius(float radius) {
        mRadius = radius;
    }

    /**
     * Blurs the input into aout, which has the input's shape.
     */
    public void forEach(Allocation aout) {
        int width = mInput.getType().getX();
        int height = mInput.getType().getY();
        float[] kernel = kernel();

        int[] rows = new int[width * height];
        for (int y = 0; y < height; y++) {
            pass(mInput.mPixels, y * width, 1, width, rows, kernel);
        }
        for (int x = 0; x < width; x++) {
            pass(rows, x, width, height, aout.mPixels, kernel);
        }
    }

    private float[] kernel() {
        int r = (int) Math.ceil(mRadius);
        float sigma = 0.4f * mRadius + 0.6f;
        float[] kernel = new float[2 * r + 1];
        float sum = 0f;
        for (int i = -r; i <= r; i++) {
            float w = (float) Math.exp(-(i * i) / (2f * sigma * sigma));
            kernel[i + r] = w;
            sum += w;
        }
        for (int i = 0; i < kernel.length; i++) {
            kernel[i] /= sum;
        }
        return kernel;
    }

    /**
     * Blurs one line of count pixels that starts at start and steps by stride, from src into the
     * same places in dst.
     */
    private static void pass(int[] src, int start, int stride, int count, int[] dst, float[] kernel) {
        int r = kernel.length / 2;
        for (int i = 0; i < count; i++) {
            float a = 0f, red = 0f, g = 0f, b = 0f;
            for (int k = -r; k <= r; k++) {
                int j = Math.min(count - 1, Math.max(0, i + k));
                int c = src[start + j * stride];
                float w = kernel[k + r];
                a += w * (c >>> 24);
                red += w * ((c >> 16) & 0xFF);
                g += w * ((c >> 8) & 0xFF);
                b += w * (c & 0xFF);
            }
            dst[start + i * stride] = (Math.round(a) << 24) | (Math.round(red) << 16) | (Math.round(g) << 8) | Math.round(b);
        }
    }

    /**
     * Releases the script. It holds no native state, so there is nothing to free.
     */
    public void destroy() {
        mInput = null;
    }
}

// Stand-in for an outside SDK's obfuscated type (barcode library, Q4.b_2): a bit matrix, one row per y.
package Q4;

public final class b_2 {
    public final int width;
    public final int height;
    public final boolean[] bits;

    public b_2(int width, int height) {
        this.width = width;
        this.height = height;
        this.bits = new boolean[width * height];
    }

    public void set(int x, int y) {
        bits[y * width + x] = true;
    }

    public boolean get(int x, int y) {
        return bits[y * width + x];
    }
}

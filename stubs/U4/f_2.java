// Stand-in for an outside SDK's obfuscated type (barcode library, U4.f_2): the EAN-13 writer (format 8). It
// draws the 95 modules of a 13-digit code (a 12-digit one gets its check digit) in a one-row matrix.
package U4;

import java.util.EnumMap;

public final class f_2 implements N4.b_2 {
    private static final String[] L = {"0001101", "0011001", "0010011", "0111101", "0100011", "0110001",
            "0101111", "0111011", "0110111", "0001011"};
    private static final String[] PARITY = {"LLLLLL", "LLGLGG", "LLGGLG", "LLGGGL", "LGLLGG", "LGGLLG",
            "LGGGLL", "LGLGLG", "LGLGGL", "LGGLGL"};

    public final int kind;

    public f_2(int kind) {
        this.kind = kind;
    }

    @Override
    public Q4.b_2 d(String contents, int format, EnumMap<?, ?> hints) {
        if (format != 8) throw new IllegalArgumentException("Can only encode EAN_13, but got " + D8.b_2.w(format));
        if (contents == null || !contents.matches("\\d{12,13}")) {
            throw new IllegalArgumentException("Requested contents should be 12 or 13 digits long");
        }
        int sum = 0;
        for (int i = 0; i < 12; i++) sum += (contents.charAt(i) - '0') * (i % 2 == 0 ? 1 : 3);
        char check = (char) ('0' + (10 - sum % 10) % 10);
        if (contents.length() == 13 && contents.charAt(12) != check) {
            throw new IllegalArgumentException("Contents do not pass checksum");
        }
        String digits = contents.substring(0, 12) + check;
        StringBuilder modules = new StringBuilder("101");
        String parity = PARITY[digits.charAt(0) - '0'];
        for (int i = 1; i <= 6; i++) {
            String l = L[digits.charAt(i) - '0'];
            modules.append(parity.charAt(i - 1) == 'L' ? l : new StringBuilder(invert(l)).reverse().toString());
        }
        modules.append("01010");
        for (int i = 7; i <= 12; i++) modules.append(invert(L[digits.charAt(i) - '0']));
        modules.append("101");
        // Returns a single row of exactly the 95 modules, with no quiet-zone margin or scaling,
        // unlike the library's one-dimensional writers, which pad both sides and stretch the
        // matrix to the requested width and height.
        Q4.b_2 matrix = new Q4.b_2(modules.length(), 1);
        for (int x = 0; x < modules.length(); x++) {
            if (modules.charAt(x) == '1') matrix.set(x, 0);
        }
        return matrix;
    }

    private static String invert(String pattern) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < pattern.length(); i++) out.append(pattern.charAt(i) == '1' ? '0' : '1');
        return out.toString();
    }
}

// Stand-in for an outside SDK's obfuscated type (barcode library, N4.b_2): a writer that encodes contents in
// a barcode format (format numbers as in D8.b_2) into a bit matrix.
package N4;

import java.util.EnumMap;

public interface b_2 {
    Q4.b_2 d(String contents, int format, EnumMap<?, ?> hints);
}

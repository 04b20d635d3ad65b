// Stand-in for an outside SDK's obfuscated type (media player library, H.j_2): a flag set builder; b adds a
// flag.
package H;

import java.util.BitSet;

public final class j_2 {
    public final BitSet flags = new BitSet();

    public j_2 b(int flag) {
        flags.set(flag);
        return this;
    }
}

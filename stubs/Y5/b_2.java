// Stand-in for an outside SDK's obfuscated type (time sync library, Y5.b_2): an SNTP reply that can't be
// trusted.
package Y5;

import java.io.IOException;

public final class b_2 extends IOException {
    public b_2(String message) {
        super(message);
    }
}

// Stand-in for an outside SDK's obfuscated type (Helpshift SDK poll task, com.facebook.o): e holds the
// session, b tells whether polling goes on, c whether it was stopped; a runs the next poll.
package com.facebook;

public final class o {
    public final Object e;
    public boolean b = true;
    public boolean c;
    public int polls;

    public o(Object e) {
        this.e = e;
    }

    public void a() {
        if (b) polls++;
    }
}

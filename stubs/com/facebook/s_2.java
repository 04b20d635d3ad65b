// Stand-in for the Facebook Android SDK (obfuscated com.facebook.s_2, GraphRequestBatch): the requests d and
// the callbacks b adds, run when the whole batch has been answered.
package com.facebook;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public final class s_2 extends AbstractList<p_2> {
    public final List<p_2> d = new ArrayList<>();
    public final List<r_2> callbacks = new ArrayList<>();

    public void b(r_2 callback) {
        if (!callbacks.contains(callback)) callbacks.add(callback);
    }

    @Override
    public p_2 get(int index) {
        return d.get(index);
    }

    @Override
    public int size() {
        return d.size();
    }
}

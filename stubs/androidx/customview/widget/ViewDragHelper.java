// Stand-in for androidx.customview's ViewDragHelper (obfuscated h = continueSettling): no drag is
// ever settling here.
package androidx.customview.widget;

public final class ViewDragHelper {
    public boolean settling;

    public boolean h() {
        return settling;
    }
}

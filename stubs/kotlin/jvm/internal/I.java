// Stand-in for an outside SDK's obfuscated type (kotlin.jvm.internal.I, a shrunk object reference): holds
// one value.
package kotlin.jvm.internal;

public final class I {
    public Object a;
}

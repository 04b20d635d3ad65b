// Stand-in for an outside SDK's obfuscated type (media player library, T2.o): watches the default display,
// j registers the listener and a unregisters it.
package T2;

public interface o {
    void j(A2.g listener);

    void a();
}

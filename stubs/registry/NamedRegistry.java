// Stand-in for the Datadog-like monitoring SDK (renamed package registry): holds a logger's name.
package registry;

public final class NamedRegistry {
    public final String name;

    public NamedRegistry(String name) {
        this.name = name;
    }
}

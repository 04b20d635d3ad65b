// Stand-in for the Ignite SDK's bound service interface: its version answer as JSON text.
package ignite;

public interface IgniteService {
    String version();
}

// Stand-in for the Datadog-like monitoring SDK (renamed package diagnostics): who an internal log line is for.
package diagnostics;

public enum LogTarget {
    USER,
    MAINTAINER
}

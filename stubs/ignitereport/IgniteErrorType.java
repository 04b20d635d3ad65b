// Stand-in for an outside SDK's type (Digital Turbine Ignite, renamed package ignitereport): error kinds.
package ignitereport;

public enum IgniteErrorType {
    IGNITE_SERVICE_UNAVAILABLE
}

// Stand-in for an outside SDK's type (Digital Turbine Ignite, renamed package ignitereport): event kinds.
package ignitereport;

public enum IgniteEventType {
    ONE_DT_GENERAL_ERROR
}

// Stand-in for the Datadog-like monitoring SDK (renamed package logsconfig): the logs feature's settings,
// all left at their defaults.
package logsconfig;

public final class LogsSettings {
}

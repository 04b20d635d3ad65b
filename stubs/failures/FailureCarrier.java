// Stand-in for the futures library's marker for futures that can hold a failure (renamed package).
package failures;

public interface FailureCarrier {
}

// Stand-in for the Ignite SDK's error codes (renamed package errors).
package errors;

public enum ErrorCode {
    ONE_DT_GENERAL_ERROR
}

/*
 * Three outcomes: a value, an error with code, message and details, or not implemented.
 */
package channels;

/** Answers one method call. */
public interface CallResult {
    void success(Object result);

    void error(String errorCode, String errorMessage, Object errorDetails);

    void notImplemented();
}

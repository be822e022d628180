/*
 * A single error, for when acquiring a position fails.
 */
package geolocation;

/** The errors that location requests report. */
public enum ErrorCode {
    errorWhileAcquiringPosition
}

/*
 * Has a single constant, so plain text is the only format named.
 */
package channel;

/** The formats in which the clipboard can be read. */
public enum ClipboardFormat {
    PLAIN_TEXT
}

/*
 * Maps each input kind to its exact configuration name; fromValue scans values() in declaration
 * order and returns the first kind whose name equals the string.
 */
package systemchannels;

/** The kinds of text input, by the names that a configuration gives them. */
public enum InputKind {
    TEXT("TextInputType.text"),
    DATETIME("TextInputType.datetime"),
    NAME("TextInputType.name"),
    POSTAL_ADDRESS("TextInputType.address"),
    NUMBER("TextInputType.number"),
    PHONE("TextInputType.phone"),
    MULTILINE("TextInputType.multiline"),
    EMAIL_ADDRESS("TextInputType.emailAddress"),
    URL("TextInputType.url"),
    VISIBLE_PASSWORD("TextInputType.visiblePassword"),
    WEB_SEARCH("TextInputType.webSearch"),
    TWITTER("TextInputType.twitter"),
    NONE("TextInputType.none");

    public final String encodedName;

    InputKind(String encodedName) {
        this.encodedName = encodedName;
    }

    /** The kind of that name; an unknown name throws NoSuchFieldException. */
    public static InputKind fromValue(String encodedName) throws NoSuchFieldException {
        for (InputKind kind : values()) {
            if (kind.encodedName.equals(encodedName)) {
                return kind;
            }
        }
        throw new NoSuchFieldException("No such TextInputType: " + encodedName);
    }
}

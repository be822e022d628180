/*
 * Holds the two option keys under which a use case's target class and its target name are stored.
 */
package targets;

/** The options that name a use case's target. */
public final class TargetConfig {
    public static final String TARGET_CLASS = "camerax.core.target.class";
    public static final String TARGET_NAME = "camerax.core.target.name";

    private TargetConfig() {
    }
}

/*
 * Holds a final reference to the options given at construction and adds no behavior.
 */
package camera;

import config.Options;

/** The configuration of an image capture, over its options. */
public class CaptureConfig {
    public final Options options;

    public CaptureConfig(Options options) {
        this.options = options;
    }
}

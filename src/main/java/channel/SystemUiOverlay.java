/*
 * Two constants: one for the top overlays and one for the bottom ones.
 */
package channel;

/** The system overlays that can stay shown. */
public enum SystemUiOverlay {
    TOP_OVERLAYS,
    BOTTOM_OVERLAYS
}

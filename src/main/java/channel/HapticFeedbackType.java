/*
 * Eight constants: the standard feedback, three impact strengths, a selection click, and three
 * notification outcomes.
 */
package channel;

/** The kinds of haptic feedback that the framework asks for. */
public enum HapticFeedbackType {
    STANDARD,
    LIGHT_IMPACT,
    MEDIUM_IMPACT,
    HEAVY_IMPACT,
    SELECTION_CLICK,
    SUCCESS_NOTIFICATION,
    WARNING_NOTIFICATION,
    ERROR_NOTIFICATION
}

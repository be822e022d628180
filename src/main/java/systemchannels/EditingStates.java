/*
 * Holds a text client's text, selection ends and composing ends as final fields; fromJson builds
 * them from a JSON object.
 */
package systemchannels;

import org.json.JSONException;
import org.json.JSONObject;

/** The editing state of a text input client: its text, selection and composing range. */
public class EditingStates {
    public final String text;
    public final int selectionStart;
    public final int selectionEnd;
    public final int composingStart;
    public final int composingEnd;

    public EditingStates(String text, int selectionStart, int selectionEnd, int composingStart, int composingEnd) {
        this.text = text;
        this.selectionStart = selectionStart;
        this.selectionEnd = selectionEnd;
        this.composingStart = composingStart;
        this.composingEnd = composingEnd;
    }

    /**
     * text, selectionBase and selectionExtent are required and throw JSONException when absent,
     * while the composing ends default to -1. Example:
     * {"text":"ab","selectionBase":1,"selectionExtent":2} gives composing -1 and -1. Base and
     * extent are stored without ordering them.
     */
    public static EditingStates fromJson(JSONObject json) throws JSONException {
        return new EditingStates(
                json.getString("text"),
                json.getInt("selectionBase"),
                json.getInt("selectionExtent"),
                json.optInt("composingBase", -1),
                json.optInt("composingExtent", -1));
    }
}

/*
 * Parses a text client's configuration from JSON into an InputType made of a kind and signed and
 * decimal flags; the kind name is mapped through InputKind.fromValue.
 */
package systemchannels;

import org.json.JSONException;
import org.json.JSONObject;

/** The configuration of a text input client. */
public class InputConfiguration {
    public final InputType inputType;

    public InputConfiguration(InputType inputType) {
        this.inputType = inputType;
    }

    /** Reads {"inputType": {"name", "signed", "decimal"}}; an unknown name throws NoSuchFieldException. */
    public static InputConfiguration fromJson(JSONObject json) throws JSONException, NoSuchFieldException {
        // A missing inputType object or name throws JSONException, and signed and decimal default
        // to false. Example: {"inputType":{"name":"TextInputType.number","signed":true}} gives
        // NUMBER, signed and not decimal.
        JSONObject inputType = json.getJSONObject("inputType");
        return new InputConfiguration(new InputType(
                InputKind.fromValue(inputType.getString("name")),
                inputType.optBoolean("signed", false),
                inputType.optBoolean("decimal", false)));
    }

    public static class InputType {
        public final InputKind kind;
        public final boolean isSigned;
        public final boolean isDecimal;

        public InputType(InputKind kind, boolean isSigned, boolean isDecimal) {
            this.kind = kind;
            this.isSigned = isSigned;
            this.isDecimal = isDecimal;
        }
    }
}

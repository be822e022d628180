package methodcall;

/** The result of a method call under the plugins' name: the same type as channels.CallResult. */
public interface CallResult extends channels.CallResult {
}

/*
 * An immutable pair of method name and arguments. A decoded call with no "args" carries null
 * arguments.
 */
package channels;

/** A method call: the method's name and its arguments. */
public class ChannelCall {
    public final String method;
    public final Object arguments;

    public ChannelCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }
}

package systemchannels;

/** The result that a channel hands to its call handler. */
public interface ChannelResult extends methodcall.CallResult {
}

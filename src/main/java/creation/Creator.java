package creation;

/** Creates something once. */
public interface Creator {
}

/*
 * Immutable: the three values are fixed at construction and passed on unchanged when an update is
 * dispatched.
 */
package recycler;

/** One adapter update: cmd 1 add, 2 remove, 4 update, 8 move. */
public class UpdateOp {
    public final int cmd;
    public final int positionStart;
    public final int itemCount;

    public UpdateOp(int cmd, int positionStart, int itemCount) {
        this.cmd = cmd;
        this.positionStart = positionStart;
        this.itemCount = itemCount;
    }
}

/*
 * Keeps a final reference to its runner and has no behavior of its own.
 */
package html;

/** The callback through which a runner's HTML errors are reported. */
public class HtmlCallback {
    public final HtmlJobRunner owner;

    public HtmlCallback(HtmlJobRunner owner) {
        this.owner = owner;
    }
}

/*
 * Holds a final binding slot and a mutable job, which callers replace directly.
 */
package html;

import binding.HandlerSlot;

/** Runs an HTML job; binding holds the channel that reports on it, job the job being run. */
public class HtmlJobRunner {
    public final HandlerSlot binding;
    public Object job;

    public HtmlJobRunner(HandlerSlot binding, Object job) {
        this.binding = binding;
        this.job = job;
    }
}

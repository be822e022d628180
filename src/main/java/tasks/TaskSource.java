package tasks;

import java.util.concurrent.CompletableFuture;

/** The source side of a task: completing it completes the task its waiters see. */
public class TaskSource extends CompletableFuture<Object> {
}

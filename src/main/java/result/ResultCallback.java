/*
 * One callback for activity results, which arrive untyped as Object.
 */
package result;

/** Takes the result of an activity started for one. */
public interface ResultCallback {
    void onActivityResult(Object result);
}

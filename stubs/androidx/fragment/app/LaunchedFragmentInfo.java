// Stand-in for the fragment library's record of an activity started for a result: who started
// it and its request code.
package androidx.fragment.app;

public class LaunchedFragmentInfo {
    public final String who;
    public final int requestCode;

    public LaunchedFragmentInfo(String who, int requestCode) {
        this.who = who;
        this.requestCode = requestCode;
    }
}

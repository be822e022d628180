// Stand-in for the fragment library's record of an activity started for a result: who started
// it (W) and its request code (X).
package androidx.fragment.app;

public class q0_2 {
    public final String W;
    public final int X;

    public q0_2(String who, int requestCode) {
        W = who;
        X = requestCode;
    }
}

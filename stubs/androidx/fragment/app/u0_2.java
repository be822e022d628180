// Stand-in for the fragment library's fragment manager: the requests started for a result (E)
// and the store of fragments by who (c).
package androidx.fragment.app;

import android.content.Intent;

import java.util.ArrayDeque;
import java.util.HashMap;

public class u0_2 {
    public final ArrayDeque<q0_2> E = new ArrayDeque<>();
    public final Store c = new Store();

    public static class Store {
        public final HashMap<String, Fragment> fragments = new HashMap<>();

        /** The fragment of who, or null. */
        public Fragment l(String who) {
            return fragments.get(who);
        }
    }

    /** A fragment; q takes an activity result and does nothing unless overridden. */
    public static class Fragment {
        public void q(int requestCode, int resultCode, Intent data) {
        }
    }
}

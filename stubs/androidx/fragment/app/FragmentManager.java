// Stand-in for the fragment library's fragment manager: the requests started for a result and
// the store of fragments by who.
package androidx.fragment.app;

import android.content.Intent;

import java.util.ArrayDeque;
import java.util.HashMap;

public class FragmentManager {
    public final ArrayDeque<LaunchedFragmentInfo> launchedFragments = new ArrayDeque<>();
    public final Store fragmentStore = new Store();

    public static class Store {
        public final HashMap<String, Fragment> fragments = new HashMap<>();

        /** The fragment of who, or null. */
        public Fragment findFragmentByWho(String who) {
            return fragments.get(who);
        }
    }

    /** A fragment; onActivityResult takes an activity result and does nothing unless overridden. */
    public static class Fragment {
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        }
    }
}

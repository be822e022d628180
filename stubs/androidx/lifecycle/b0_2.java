// Stand-in for the lifecycle library's observable value holder that role 9 builds.
package androidx.lifecycle;

public class b0_2 {
    public Object value;
}

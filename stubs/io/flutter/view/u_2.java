// Stand-in for an engine interface that WrappedHandler implements; none of its methods are used here.
package io.flutter.view;

public interface u_2 {
}

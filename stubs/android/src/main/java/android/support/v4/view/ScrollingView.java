// Stand-in for the Android support library class that refresh-layout-kernel 2.x was built against; hands on to androidx.
package android.support.v4.view;

public interface ScrollingView extends androidx.core.view.ScrollingView {
}

// Stand-in for the Android support library class that refresh-layout-kernel 2.x was built against; hands on to androidx.
package android.support.v4.view;

import android.view.View;

public class NestedScrollingChildHelper extends androidx.core.view.NestedScrollingChildHelper {
    public NestedScrollingChildHelper(View view) {
        super(view);
    }
}

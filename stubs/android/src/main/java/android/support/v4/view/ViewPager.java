// Stand-in for the Android support library class that refresh-layout-kernel 2.x was built against; hands on to androidx.
package android.support.v4.view;

import android.content.Context;

public class ViewPager extends androidx.viewpager.widget.ViewPager {
    public ViewPager(Context context) {
        super(context);
    }
}

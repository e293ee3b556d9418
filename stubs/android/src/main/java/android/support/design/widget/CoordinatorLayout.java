// Stand-in for the support design library class that refresh-layout-kernel 2.x checks for; no layout of this app uses it.
package android.support.design.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class CoordinatorLayout extends FrameLayout {
    public CoordinatorLayout(Context context) {
        super(context);
    }
}

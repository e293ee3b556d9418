// Stand-in for the Android support library class that refresh-layout-kernel 2.x was built against; hands on to androidx.
package android.support.v4.content;

public class ContextCompat extends androidx.core.content.ContextCompat {
}

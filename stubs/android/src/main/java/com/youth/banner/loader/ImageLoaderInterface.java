// Stand-in for youth banner 1.4 (com.youth.banner.loader.ImageLoaderInterface), which cannot be had
// here: the 2.x on Maven Central has another API.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

public interface ImageLoaderInterface<T extends View> {
    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}

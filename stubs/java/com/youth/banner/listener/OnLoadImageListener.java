/*
 * Stand-in for the youth Banner library (com.youth.banner), an image carousel that no package
 * registry serves: the caller loads each picture into the ImageView the banner made for it.
 */
package com.youth.banner.listener;

import android.widget.ImageView;

public interface OnLoadImageListener {

    /** url is the element of the list or array given to Banner.setImages, as it was given. */
    void OnLoadImage(ImageView view, Object url);
}

/*
 * Stand-in for GalleryFinal (cn.finalteam.galleryfinal), a photo-picker library that no package
 * registry serves: the image-loading hook the picker uses to show its thumbnails.
 */
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import cn.finalteam.galleryfinal.widget.GFImageView;

public interface ImageLoader {

    void displayImage(Activity activity, String path, GFImageView imageView, Drawable defaultDrawable, int width, int height);

    void clearMemoryCache();
}

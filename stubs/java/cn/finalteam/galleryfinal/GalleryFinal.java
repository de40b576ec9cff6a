/*
 * Stand-in for GalleryFinal (cn.finalteam.galleryfinal), a photo-picker library that no package
 * registry serves. There is no gallery or camera here: init takes the configuration, and each
 * open* call answers its callback with onHanlderFailure(requestCode, ...) on the main looper.
 */
package cn.finalteam.galleryfinal;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

public class GalleryFinal {

    /** The message the stand-in answers with: no photo can be picked here. */
    public static final String NO_GALLERY_MESSAGE = "没有可用的相册或相机";

    private static int mRequestCode;
    private static OnHanlderResultCallback mCallback;

    /** Nothing to set up: there is no picker here. */
    public static void init(CoreConfig coreConfig) {
    }

    public static void openGallerySingle(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        open(requestCode, config, callback);
    }

    public static void openGalleryMuti(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        open(requestCode, config, callback);
    }

    private static void open(final int requestCode, FunctionConfig config, final OnHanlderResultCallback callback) {
        mRequestCode = requestCode;
        mCallback = callback;
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onHanlderFailure(requestCode, NO_GALLERY_MESSAGE);
            }
        });
    }

    /** The picker's answer: the photos picked, or why none was. */
    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }
}

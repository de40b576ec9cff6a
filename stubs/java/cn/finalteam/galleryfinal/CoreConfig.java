/*
 * Stand-in for GalleryFinal (cn.finalteam.galleryfinal), a photo-picker library that no package
 * registry serves: the picker's set-up (context, image loader, theme, default functions). There is
 * no picker here to use it, so the builder takes the set-up and keeps none.
 */
package cn.finalteam.galleryfinal;

import android.content.Context;

public class CoreConfig {

    private CoreConfig() {
    }

    public static class Builder {

        public Builder(Context context, ImageLoader imageLoader, ThemeConfig themeConfig) {
        }

        public Builder setFunctionConfig(FunctionConfig functionConfig) {
            return this;
        }

        public Builder setNoAnimcation(boolean noAnimcation) {
            return this;
        }

        public CoreConfig build() {
            return new CoreConfig();
        }
    }
}

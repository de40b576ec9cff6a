/*
 * Stand-in for GalleryFinal (cn.finalteam.galleryfinal), a photo-picker library that no package
 * registry serves: the picker's colours and icons. There is no picker here to apply them, so the builder
 * takes the settings and keeps none.
 */
package cn.finalteam.galleryfinal;

public class ThemeConfig {

    private ThemeConfig() {
    }

    public static class Builder {
        public Builder setTitleBarBgColor(int titleBarBgColor) {
            return this;
        }

        public Builder setTitleBarTextColor(int titleBarTextColor) {
            return this;
        }

        public Builder setCheckNornalColor(int checkNornalColor) {
            return this;
        }

        public Builder setIconBack(int iconBack) {
            return this;
        }

        public Builder setIconCamera(int iconCamera) {
            return this;
        }

        public ThemeConfig build() {
            return new ThemeConfig();
        }
    }
}

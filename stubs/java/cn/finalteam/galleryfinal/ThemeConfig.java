/*
 * Stand-in for GalleryFinal (cn.finalteam.galleryfinal), a photo-picker library that no package
 * registry serves: the picker's colours and icons. The builder keeps what it is given.
 */
package cn.finalteam.galleryfinal;

import android.graphics.Color;

public class ThemeConfig {

    private final int titleBarBgColor;
    private final int titleBarTextColor;
    private final int checkNornalColor;
    private final int iconBack;
    private final int iconCamera;

    private ThemeConfig(Builder builder) {
        this.titleBarBgColor = builder.titleBarBgColor;
        this.titleBarTextColor = builder.titleBarTextColor;
        this.checkNornalColor = builder.checkNornalColor;
        this.iconBack = builder.iconBack;
        this.iconCamera = builder.iconCamera;
    }

    public int getTitleBarBgColor() {
        return titleBarBgColor;
    }

    public int getTitleBarTextColor() {
        return titleBarTextColor;
    }

    public int getCheckNornalColor() {
        return checkNornalColor;
    }

    public int getIconBack() {
        return iconBack;
    }

    public int getIconCamera() {
        return iconCamera;
    }

    public static class Builder {
        private int titleBarBgColor = Color.rgb(0x3F, 0x51, 0xB5);
        private int titleBarTextColor = Color.WHITE;
        private int checkNornalColor = Color.GRAY;
        private int iconBack;
        private int iconCamera;

        public Builder setTitleBarBgColor(int titleBarBgColor) {
            this.titleBarBgColor = titleBarBgColor;
            return this;
        }

        public Builder setTitleBarTextColor(int titleBarTextColor) {
            this.titleBarTextColor = titleBarTextColor;
            return this;
        }

        public Builder setCheckNornalColor(int checkNornalColor) {
            this.checkNornalColor = checkNornalColor;
            return this;
        }

        public Builder setIconBack(int iconBack) {
            this.iconBack = iconBack;
            return this;
        }

        public Builder setIconCamera(int iconCamera) {
            this.iconCamera = iconCamera;
            return this;
        }

        public ThemeConfig build() {
            return new ThemeConfig(this);
        }
    }
}

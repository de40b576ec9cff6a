/*
 * Stand-in for GalleryFinal (cn.finalteam.galleryfinal), a photo-picker library that no package
 * registry serves: what the picker may do (camera, edit, crop, how many photos). There is no picker here to apply them, so the builder
 * takes the settings and keeps none.
 */
package cn.finalteam.galleryfinal;

public class FunctionConfig {

    private FunctionConfig() {
    }

    public static class Builder {
        public Builder setEnableEdit(boolean enableEdit) {
            return this;
        }

        public Builder setEnableCamera(boolean enableCamera) {
            return this;
        }

        public Builder setEnableRotate(boolean enableRotate) {
            return this;
        }

        public Builder setEnableCrop(boolean enableCrop) {
            return this;
        }

        public Builder setForceCrop(boolean forceCrop) {
            return this;
        }

        public Builder setCropSquare(boolean cropSquare) {
            return this;
        }

        public Builder setForceCropEdit(boolean forceCropEdit) {
            return this;
        }

        public Builder setCropWidth(int cropWidth) {
            return this;
        }

        public Builder setCropHeight(int cropHeight) {
            return this;
        }

        public Builder setMutiSelectMaxSize(int maxSize) {
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig();
        }
    }
}

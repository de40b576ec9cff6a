/*
 * Stand-in for GalleryFinal (cn.finalteam.galleryfinal), a photo-picker library that no package
 * registry serves: what the picker may do (camera, edit, crop, how many photos). The builder keeps
 * what it is given.
 */
package cn.finalteam.galleryfinal;

public class FunctionConfig {

    private final boolean enableEdit;
    private final boolean enableCamera;
    private final boolean enableRotate;
    private final boolean enableCrop;
    private final boolean forceCrop;
    private final boolean cropSquare;
    private final boolean forceCropEdit;
    private final int cropWidth;
    private final int cropHeight;
    private final int maxSize;

    private FunctionConfig(Builder builder) {
        this.enableEdit = builder.enableEdit;
        this.enableCamera = builder.enableCamera;
        this.enableRotate = builder.enableRotate;
        this.enableCrop = builder.enableCrop;
        this.forceCrop = builder.forceCrop;
        this.cropSquare = builder.cropSquare;
        this.forceCropEdit = builder.forceCropEdit;
        this.cropWidth = builder.cropWidth;
        this.cropHeight = builder.cropHeight;
        this.maxSize = builder.maxSize;
    }

    public boolean isEditPhoto() {
        return enableEdit;
    }

    public boolean isCamera() {
        return enableCamera;
    }

    public boolean isRotate() {
        return enableRotate;
    }

    public boolean isCrop() {
        return enableCrop;
    }

    public boolean isForceCrop() {
        return forceCrop;
    }

    public boolean isCropSquare() {
        return cropSquare;
    }

    public boolean isForceCropEdit() {
        return forceCropEdit;
    }

    public int getCropWidth() {
        return cropWidth;
    }

    public int getCropHeight() {
        return cropHeight;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public static class Builder {
        private boolean enableEdit;
        private boolean enableCamera;
        private boolean enableRotate;
        private boolean enableCrop;
        private boolean forceCrop;
        private boolean cropSquare;
        private boolean forceCropEdit;
        private int cropWidth;
        private int cropHeight;
        private int maxSize = 1;

        public Builder setEnableEdit(boolean enableEdit) {
            this.enableEdit = enableEdit;
            return this;
        }

        public Builder setEnableCamera(boolean enableCamera) {
            this.enableCamera = enableCamera;
            return this;
        }

        public Builder setEnableRotate(boolean enableRotate) {
            this.enableRotate = enableRotate;
            return this;
        }

        public Builder setEnableCrop(boolean enableCrop) {
            this.enableCrop = enableCrop;
            return this;
        }

        public Builder setForceCrop(boolean forceCrop) {
            this.forceCrop = forceCrop;
            return this;
        }

        public Builder setCropSquare(boolean cropSquare) {
            this.cropSquare = cropSquare;
            return this;
        }

        public Builder setForceCropEdit(boolean forceCropEdit) {
            this.forceCropEdit = forceCropEdit;
            return this;
        }

        public Builder setCropWidth(int cropWidth) {
            this.cropWidth = cropWidth;
            return this;
        }

        public Builder setCropHeight(int cropHeight) {
            this.cropHeight = cropHeight;
            return this;
        }

        public Builder setMutiSelectMaxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig(this);
        }
    }
}

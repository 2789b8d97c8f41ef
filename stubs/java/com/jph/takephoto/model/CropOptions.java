// Stand-in for TakePhoto's CropOptions (com.jph.takephoto:takephoto_library, not served here).
package com.jph.takephoto.model;

/**
 * How a taken picture is cropped: to the aspect ratio aspectX:aspectY, centred (0 keeps the whole
 * picture).
 */
public class CropOptions {

    private int aspectX;
    private int aspectY;

    public int getAspectX() {
        return aspectX;
    }

    public int getAspectY() {
        return aspectY;
    }

    public static class Builder {
        private final CropOptions options = new CropOptions();

        public Builder setAspectX(int aspectX) {
            options.aspectX = aspectX;
            return this;
        }

        public Builder setAspectY(int aspectY) {
            options.aspectY = aspectY;
            return this;
        }

        public CropOptions create() {
            return options;
        }
    }
}

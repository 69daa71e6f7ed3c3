// Stand-in (stubs/) for TakePhoto's org.devio.takephoto.model.CropOptions: a plain crop size, built with its Builder.
package org.devio.takephoto.model;

/**
 * How a picked image is cropped: the output size in pixels (outputX × outputY), which also gives
 * the aspect. Zero means "not set".
 */
public class CropOptions {
    private int outputX;
    private int outputY;

    private CropOptions() {
    }

    public int getOutputX() {
        return outputX;
    }

    public int getOutputY() {
        return outputY;
    }

    public static class Builder {
        private final CropOptions options = new CropOptions();

        public Builder setOutputX(int outputX) {
            options.outputX = outputX;
            return this;
        }

        public Builder setOutputY(int outputY) {
            options.outputY = outputY;
            return this;
        }

        /** Kept for callers that choose the crop screen; this stand-in always crops the same way. */
        public Builder setWithOwnCrop(boolean withOwnCrop) {
            return this;
        }

        public CropOptions create() {
            return options;
        }
    }
}

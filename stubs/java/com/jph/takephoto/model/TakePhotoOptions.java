// Stand-in for TakePhoto's TakePhotoOptions: how pictures are picked and whether they are turned upright.
package com.jph.takephoto.model;

import java.io.Serializable;

public class TakePhotoOptions implements Serializable {
    private boolean correctImage;

    private TakePhotoOptions() {
    }

    /** Turn pictures upright by their EXIF orientation (done while compressing). */
    public boolean isCorrectImage() {
        return correctImage;
    }

    public static class Builder {
        private final TakePhotoOptions options = new TakePhotoOptions();

        /** The library's own multi-select screen; this replacement always uses the system's picker. */
        public Builder setWithOwnGallery(boolean withOwnGallery) {
            // The flag is dropped here, while TakePhoto stores it and opens its own multi-select
            // gallery when it is true.
            return this;
        }

        public Builder setCorrectImage(boolean correctImage) {
            options.correctImage = correctImage;
            return this;
        }

        public TakePhotoOptions create() {
            return options;
        }
    }
}

// Stand-in for TakePhoto's LubanOptions: size bounds of the Luban-style compression.
package com.jph.takephoto.model;

import java.io.Serializable;

public class LubanOptions implements Serializable {
    private int maxSize;
    private int maxWidth;
    private int maxHeight;

    private LubanOptions() {
    }

    /** Largest file size in bytes; 0 means no bound. */
    public int getMaxSize() {
        return maxSize;
    }

    /** Largest width in pixels; 0 means no bound. */
    public int getMaxWidth() {
        return maxWidth;
    }

    /** Largest height in pixels; 0 means no bound. */
    public int getMaxHeight() {
        return maxHeight;
    }

    public static class Builder {
        private final LubanOptions options = new LubanOptions();

        /** Luban's compression level; this replacement compresses to the bounds only. */
        public Builder setGear(int gear) {
            // The gear argument is dropped here, while TakePhoto's Builder stores it for Luban to
            // use.
            return this;
        }

        public Builder setMaxSize(int maxSize) {
            options.maxSize = maxSize;
            return this;
        }

        public Builder setMaxWidth(int maxWidth) {
            options.maxWidth = maxWidth;
            return this;
        }

        public Builder setMaxHeight(int maxHeight) {
            options.maxHeight = maxHeight;
            return this;
        }

        public LubanOptions create() {
            return options;
        }
    }
}

package com.calnora.mall.retrofit.interfaces;

@FunctionalInterface
public interface Progress {
    /**
     * Receives the bytes transferred so far and the total.
     */
    void Progress(long done, long total);
}

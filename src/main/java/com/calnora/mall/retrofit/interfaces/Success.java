/*
 * Single-method callback receiving a result string and an integer code.
 */
package com.calnora.mall.retrofit.interfaces;

@FunctionalInterface
public interface Success {
    void Success(String result ,int code);
}

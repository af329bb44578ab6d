/*
 * Single-method callback that receives any number of error details.
 */
package com.calnora.mall.retrofit.interfaces;

@FunctionalInterface
public interface NetWorkError {
    void Error(Object... objs);
}

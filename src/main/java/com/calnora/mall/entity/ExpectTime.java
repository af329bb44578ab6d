/*
 * Plain holder of four public int fields, all zero until set.
 */
package com.calnora.mall.entity;

public class ExpectTime {
    public int minX;

    public int minY;

    public int hourX;

    public int hourY;
}

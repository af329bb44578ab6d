package com.calnora.mall.retrofit.interfaces;

@FunctionalInterface
public interface Progress {

}

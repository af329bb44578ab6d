/*
 * Callback invoked with no arguments once a password has been entered completely.
 */
package com.calnora.mall.callback;

/**
 * 密码输入完毕的回调
 */
public interface OnPasswordInputFinish {
    void inputFinish();
}

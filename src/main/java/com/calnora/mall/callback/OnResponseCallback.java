/*
 * Callback reporting request success or failure, passing a message and request code.
 */
package com.calnora.mall.callback;

public interface OnResponseCallback {
    void onRequestSuccess( String message, int requestCode);
    void onRequestFailed( String message, int requestCode);
}

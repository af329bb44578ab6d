// Stand-in for the yzq zxing library's ZxingConfig: options of the scanner screen.
package com.yzq.zxinglibrary.bean;

import java.io.Serializable;

/**
 * Has only three switches; the library's config also offers beep, shake, barcode decoding,
 * full-screen scanning and colour options.
 */
public class ZxingConfig implements Serializable {
    private boolean isShowAlbum = true;
    private boolean isShowbottomLayout = true;
    private boolean isShowFlashLight = true;

    public boolean isShowAlbum() {
        return isShowAlbum;
    }

    public void setShowAlbum(boolean showAlbum) {
        isShowAlbum = showAlbum;
    }

    public boolean isShowbottomLayout() {
        return isShowbottomLayout;
    }

    public void setShowbottomLayout(boolean showbottomLayout) {
        isShowbottomLayout = showbottomLayout;
    }

    public boolean isShowFlashLight() {
        return isShowFlashLight;
    }

    public void setShowFlashLight(boolean showFlashLight) {
        isShowFlashLight = showFlashLight;
    }
}

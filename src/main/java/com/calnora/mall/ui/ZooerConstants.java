/*
 * Holds the two-button dialog description, which callers subclass to receive the dialog's button
 * and cancel callbacks.
 */
package com.calnora.mall.ui;

/**
 * Shared constants and small holder types.
 */
public class ZooerConstants {

    /**
     * What DialogUtils.show2BtnDialog shows: an optional title, the message and two buttons.
     */
    public static abstract class TwoBtnDialogInfo {
        /**
         * Defaults to true; set it to false to show the dialog without a title.
         */
        public boolean hasTitle = true;
        /**
         * The message text.
         */
        public String contentRes;

        public abstract void onLeftBtnClick();

        public abstract void onRightBtnClick();

        /**
         * The dialog was closed without a button.
         */
        public abstract void onCancell();
    }
}

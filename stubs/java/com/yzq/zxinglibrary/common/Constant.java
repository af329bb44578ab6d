// Stand-in for the yzq zxing library's Constant: intent extra keys of the scanner.
package com.yzq.zxinglibrary.common;

public class Constant {
    /** The scanned text, in the result intent. */
    public static final String CODED_CONTENT = "codedContent";
    /** The ZxingConfig, in the starting intent. */
    public static final String INTENT_ZXING_CONFIG = "zxingConfig";
}

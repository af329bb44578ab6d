// Stand-in for the yzq zxing library's CaptureActivity: no camera scanner here, so nothing is ever scanned.
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A real scan would return RESULT_OK with Constant.CODED_CONTENT.
        setResult(RESULT_CANCELED);
        finish();
    }
}

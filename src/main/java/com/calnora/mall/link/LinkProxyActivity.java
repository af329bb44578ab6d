/*
 * Invisible trampoline activity that reads the launching intent's data URI and extras, forwards
 * them through IntentUtils, and always finishes in onCreate, whether or not anything was
 * forwarded.
 */
package com.calnora.mall.link;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

public class LinkProxyActivity extends Activity {
    private Uri forwardUri = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        forwardUri = getIntent().getData();
        if(forwardUri!= null) {
            forward();
        }
        finish();
    }
    private void forward(){
        Bundle extras=null;
        try{
            // If reading the extras throws, the link is still forwarded with null extras.
            extras = getIntent().getExtras();
        }catch(Throwable e){
            e.printStackTrace();
        }
        IntentUtils.forward(this,forwardUri,extras);
    }
}

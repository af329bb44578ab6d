/*
 * Entry point for links: only URIs with the "meiye" scheme are passed on to BaseIntentUtils, and a
 * missing or other scheme is ignored.
 */
package com.calnora.mall.link;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

public class IntentUtils  {


    public static final void forward(Context context,Uri uri,Bundle param){
        String scheme = uri.getScheme();
        if(scheme==null)return ;
        if(scheme.equals("meiye")){
            // The dispatch result is discarded.
            onMast(context,uri,param);
            return ;
        }
    }
    private static boolean  onMast(Context context,Uri uri,Bundle extras){
        return BaseIntentUtils.onMast(context,uri,extras);
    }
}

/*
 * Dispatches a deep-link URI by its host; only the webview host does work, opening the browser
 * activity with a URL and display options taken from the link's query. The other listed hosts are
 * accepted without action.
 */
package com.calnora.mall.link;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.dorbenia.framelib.utlis.TextUtil;
import com.dorbenia.framelib.utlis.ZLog;
import com.calnora.mall.ui.activity.ZooerBrowserActivity;

public class BaseIntentUtils {


    // Returns false only when the host could not be read; every other host counts as handled.
    protected static boolean onMast(Context context,Uri uri,Bundle extras){
        // A URI without a host makes getHost return null, so equals throws and the catch returns
        // false.
        try {
            String where = uri.getHost();
            if(where.equals("webview")){
                onWebView(context,uri,extras);
                return true;
            }else if(where.equals("recharge")){
                 return true;

            }else if(where.equals("pointsmall")){
               return true;

            }else if(where.equals("recommend")){
                return true;

            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // Hosts not listed above also fall through to true.
        return true;
    }
    /**
     * Returns false only for an empty URL; the caller ignores this result.
     */
    private static boolean onWebView(Context context,Uri uri,Bundle extras){
        Intent intent = new Intent(context,ZooerBrowserActivity.class);
        String url = uri.toString();
        String value = url.substring(url.indexOf("url=")+4);
        ZLog.d("BaseIntentUtils","onWebView ---> url : "+value);
        if(TextUtils.isEmpty(value))return false;
        intent.putExtra("com.calnora.mall.BROWSER_URL",value);
        // Caller extras are added after the URL, so an extra under the same key replaces it.
        if(extras!=null)
        intent.putExtras(extras);
        String title = uri.getQueryParameter("title");
        intent.putExtra("com.calnora.amll.activity.title",title);
        String showTitle = uri.getQueryParameter("showTitle");
        // "0" hides the title and "1" shows it; an absent or any other value shows it.
        if(!TextUtil.isEmpty(showTitle)&&(showTitle.equals("0")||showTitle.equals("1"))){
            intent.putExtra("com.calnora.mall.activity.showTitle",!(showTitle.equals("0")));
        }else{
            intent.putExtra("com.calnora.mall.activity.showTitle",true);
        }
        String showToolbar = uri.getQueryParameter("toolBar");
        // These options pass through as strings and only when "0" or "1"; goback passes any
        // non-empty value.
        if(!TextUtils.isEmpty(showToolbar)&&(showToolbar.equals("0")||showToolbar.equals("1")))
        intent.putExtra("com.calnora.mall.activity.BROWSER_TOOLBAR",showToolbar);
        String goback = uri.getQueryParameter("goback");
        if(!TextUtils.isEmpty(goback))
        intent.putExtra("goback",goback);
        String accelerat = uri.getQueryParameter("accelerate");
        if(!TextUtils.isEmpty(accelerat)&&(accelerat.equals("0")||accelerat.equals("1")))
        intent.putExtra("com.calnora.mall.activity.BROWSER_ACCELERATE",accelerat);
        String zoom = uri.getQueryParameter("supportZoom");
        if(!TextUtils.isEmpty(zoom)&&(zoom.equals("0")||zoom.equals("1")))
        intent.putExtra("com.calnora.mall.activity.BROWSER_ZOOM",zoom);
        // NEW_TASK lets a non-activity context start the browser; CLEAR_TOP with SINGLE_TOP makes
        // an existing browser instance in the task receive this intent instead of a new one being
        // created.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        return true;
    }

}

/*
 * Fits a PtrFrameLayout with a Material pull header colored by the theme accent, sets its timing,
 * and returns the same layout.
 */
package com.dorbenia.framelib.recyclerview;

import android.content.Context;

import com.dorbenia.framelib.R;
import com.dorbenia.framelib.utlis.ScreenUtils;
import com.dorbenia.framelib.utlis.ValuesUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.header.MaterialHeader;

public class LocalPartFramSet {
    /**
     * 使用主题色的Material下拉刷新头
     *
     * @param context
     */
    public static PtrFrameLayout setMaterialHeader(Context context, PtrFrameLayout ptrFrameLayout) {
        final MaterialHeader header = new MaterialHeader(context);
        int[] colors = {ValuesUtil.getColorResources(context, R.color.colorAccent)};
        header.setColorSchemeColors(colors);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height of its content.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, ScreenUtils.dip2px(context, 15.0F), 0, ScreenUtils.dip2px(context, 15.0F));
        header.setPtrFrameLayout(ptrFrameLayout);
        // The loading state shows for at least 1000 ms, and the header then takes 1200 ms to
        // close.
        ptrFrameLayout.setLoadingMinTime(1000);
        ptrFrameLayout.setDurationToCloseHeader(1200);
        ptrFrameLayout.setHeaderView(header);
        // Registered as a UI handler, the header follows the pull and refresh state.
        ptrFrameLayout.addPtrUIHandler(header);
        return ptrFrameLayout;
    }
}

/*
 * Builds and shows a drop-down popup list of MenuItem entries, set up through chained setters that
 * each return the same PopuMenu. The constructor inflates the content view and creates a
 * PopuMenuAdapter over a shared item list. The PopupWindow itself is built only on the first
 * showAsDropDown, which then pushes the current items, icon flag and select color into the
 * adapter. Window size and animation are fixed at that point, since the window is never rebuilt.
 * Showing and dismissing can fade the host activity's window alpha, and item clicks are forwarded
 * to the adapter's listener.
 */
package com.calnora.mall.dialog.pop;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.srt.shangrentong.R;
import com.calnora.mall.ui.adapter.divider.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class PopuMenu {

    private Activity mContext;

    private RecyclerView mRecyclerView;

    private int popHeight = 480;

    private int popWidth = WRAP_CONTENT;

    private PopupWindow mPopupWindow;

    private List<MenuItem> menuItemList;

    private boolean showIcon = true;

    private boolean dimBackground = true;

    private boolean needAnimationStyle = true;

    private PopuMenuAdapter mAdapter;

    private float alpha = 0.75f;

    private int selectColor = 0;

    private int animationStyle;

    private View content;

    private OnDismissListener dismissListener;

    public PopuMenu(Activity context){
        this.mContext = context;

        init();
    }

    /**
     * Runs once, from the constructor. The adapter receives menuItemList by reference, so later
     * addMenuList calls fill the same list. Tapping the content root closes the popup.
     */
    private void init(){
        content = LayoutInflater.from(mContext).inflate(R.layout.trm_popup_menu, null);
        mRecyclerView = (RecyclerView) content.findViewById(R.id.trm_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        menuItemList = new ArrayList<>();
        mAdapter = new PopuMenuAdapter(mContext, this, menuItemList, showIcon);
        content.setOnClickListener(view -> dismiss());
    }

    /**
     * Called only while mPopupWindow is null. The adapter is attached here rather than in init, so
     * it picks up the item list and showIcon as set by the chained calls.
     */
    private PopupWindow getPopupWindow(){
        mPopupWindow = new PopupWindow(mContext);
        mPopupWindow.setContentView(content);
        mPopupWindow.setHeight(popHeight);
        mPopupWindow.setWidth(popWidth);
        if(needAnimationStyle){
            // An animationStyle of zero or less falls back to the bundled default style resource.
            mPopupWindow.setAnimationStyle(animationStyle <= 0 ? R.style.TRM_ANIM_STYLE : animationStyle);
        }
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // Focus, outside touch and a background drawable together let a tap outside the popup
        // close it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        // Fades the window alpha from alpha back to fully opaque over 300 ms, then notifies the
        // caller's listener if one is set.
        mPopupWindow.setOnDismissListener(() -> {
            if(dimBackground){
                setBackgroundAlpha(alpha, 1f, 300);
            }
            if(dismissListener != null){
                dismissListener.onDismiss();
            }
        });
        mAdapter.setData(menuItemList);
        mAdapter.setShowIcon(showIcon);
        mAdapter.setSelectColor(selectColor);
        mRecyclerView.setAdapter(mAdapter);
        return mPopupWindow;
    }

    /**
     * Zero and most negatives fall back to 480, while -1 (match parent) and WRAP_CONTENT are kept.
     * For example, setHeight(-5) gives 480 and setHeight(-2) keeps -2. This is only read when the
     * window is first built.
     */
    public PopuMenu setHeight(int height){
        if(height <=0 && height != -1 && height != WRAP_CONTENT){
            this.popHeight = 480;
        }else {
            this.popHeight = height;
        }
        return this;
    }

    /**
     * Non-positive widths other than -1 become WRAP_CONTENT, so both 0 and -2 give WRAP_CONTENT.
     * Like the height, this is only read when the window is first built.
     */
    public PopuMenu setWidth(int width){
        if(width <= 0 && width != -1){
            this.popWidth = WRAP_CONTENT;
        }else {
            this.popWidth = width;
        }
        return this;
    }

    /**
     * Applies straight to the RecyclerView, so it takes effect before or after the first show.
     */
    public PopuMenu setBackgroundColor(int color){
        mRecyclerView.setBackgroundColor(color);
        return this;
    }

    /**
     * Each call adds another divider decoration, with the offset passed through as given.
     */
    public PopuMenu showDivider(int offest){
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL).setOffset(offest));
        return this;
    }

    public PopuMenu showIcon(boolean show){
        this.showIcon = show;
        return this;
    }

    /**
     * Appends to the list the adapter holds, so items added before the first show appear in it.
     * Duplicates are kept.
     */
    public PopuMenu addMenuList(List<MenuItem> list){
        menuItemList.addAll(list);
        return this;
    }

    public PopuMenu dimBackground(boolean dim){
        this.dimBackground =dim;
        return this;
    }

    public PopuMenu needAnimationStyle(boolean need){
        this.needAnimationStyle = need;
        return this;
    }

    public PopuMenu setOnMenuItemClickListener(OnMenuItemClickListener listener){
        mAdapter.setOnMenuItemClickListener(listener);
        return this;
    }

    public PopuMenu setOnDismissListener(OnDismissListener listener){
        this.dismissListener = listener;
        return this;
    }

    /**
     * Builds the window on first use and does nothing while it is already showing. When dimming is
     * on, the activity window fades from opaque to alpha over 240 ms.
     */
    public PopuMenu showAsDropDown(View anchor, int xoff, int yoff){
        if(mPopupWindow == null){
            getPopupWindow();
        }
        if(!mPopupWindow.isShowing()){
            // From API 24 the popup is placed against the decor view. Its x is xoff alone, and its
            // y is the anchor's window top plus the anchor height plus yoff. For example, top 200,
            // height 100 and yoff 10 give 310.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                int[] location = new int[2];
                anchor.getLocationInWindow(location);
                mPopupWindow.showAtLocation(((Activity)anchor.getContext()).getWindow().getDecorView(), Gravity.NO_GRAVITY,
                        xoff, location[1] + anchor.getHeight() + yoff);
            }else {
                mPopupWindow.showAsDropDown(anchor, xoff, yoff);
            }
            mPopupWindow.showAsDropDown(anchor, xoff, yoff);
            if(dimBackground){
                setBackgroundAlpha(1f, alpha, 240);
            }
        }
        return this;
    }


    /**
     * Animates the activity window's alpha between the two values, writing the same LayoutParams
     * object back on every frame. With from 1 and to 0.75, the window turns partly transparent.
     */
    private void setBackgroundAlpha(float from, float to, int duration){
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lp.alpha = (float) animation.getAnimatedValue();
                mContext.getWindow().setAttributes(lp);
            }
        });
        animator.start();
    }

    /**
     * Does nothing before the window exists or when it is already hidden.
     */
    public void dismiss(){
        if(mPopupWindow != null && mPopupWindow.isShowing()){
            mPopupWindow.dismiss();
        }
    }


    public interface OnDismissListener{
        void onDismiss();
    }

    public interface OnMenuItemClickListener{
        void onMenuItemClick(int position);
    }

}

/*
 * Inflates its row layout into itself and offers one setter per field, so list adapters fill it
 * item by item. Shapes and colours are drawn in code with GradientDrawable using one 4dp radius.
 * Three status setters map the status codes of three coupon lists onto the same status text. Only
 * setMyCouponsStatus also toggles the use button, and colours are chosen separately through
 * setCouponsBg, so callers set both.
 */
package com.calnora.mall.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.srt.shangrentong.R;

/**
 * The coupon card of the coupon lists: the amount off and its threshold on the left, shop name,
 * description, coupon number and validity in the middle, and the status (with a "use now" button
 * for the user's own valid coupons) on the right.
 */
public class CouponsView extends LinearLayout {
    /**
     * Accent colour for coupons that can be used; COLOR_OFF is the gray for the rest.
     */
    private static final int COLOR_ON = 0xFFFF6908;
    private static final int COLOR_OFF = 0xFFBDBDBD;

    private View mPriceLayout;
    private TextView mPriceText;
    private TextView mFullPriceText;
    private TextView mShopNameText;
    private TextView mDescText;
    private TextView mNumberText;
    private TextView mTimeText;
    private TextView mStatusText;
    private TextView mUseText;
    private OnUserCouponListener mOnUserCouponListener;
    private float mRadius;

    /**
     * Called when the "use now" button is tapped.
     */
    public interface OnUserCouponListener {
        void onUserCoupon();
    }

    public CouponsView(Context context) {
        this(context, null);
    }

    public CouponsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // attachToRoot true puts the inflated views straight into this LinearLayout, so the
        // lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.view_coupons, this, true);
        mPriceLayout = findViewById(R.id.coupons_price_ly);
        mPriceText = (TextView) findViewById(R.id.coupons_price);
        mFullPriceText = (TextView) findViewById(R.id.coupons_full_price);
        mShopNameText = (TextView) findViewById(R.id.coupons_shop_name);
        mDescText = (TextView) findViewById(R.id.coupons_desc);
        mNumberText = (TextView) findViewById(R.id.coupons_number);
        mTimeText = (TextView) findViewById(R.id.coupons_time);
        mStatusText = (TextView) findViewById(R.id.coupons_status);
        mUseText = (TextView) findViewById(R.id.coupons_use);
        // Taps before a listener is set do nothing.
        mUseText.setOnClickListener(v -> {
            if (mOnUserCouponListener != null) {
                mOnUserCouponListener.onUserCoupon();
            }
        });
        // 4dp in pixels, shared by every rounded shape here.
        mRadius = 4 * context.getResources().getDisplayMetrics().density;
        // A background set through XML attributes is kept; only when there is none does the card
        // get a white rounded one.
        if (getBackground() == null) {
            setBackground(roundRect(0xFFFFFFFF, new float[]{mRadius, mRadius, mRadius, mRadius, mRadius, mRadius, mRadius, mRadius}));
        }
        // Starts in the on colours; a coupon that cannot be used needs setCouponsBg(false).
        setCouponsBg(true);
    }

    private GradientDrawable roundRect(int color, float[] radii) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // Eight values, two per corner, in the order top-left, top-right, bottom-right,
        // bottom-left.
        drawable.setCornerRadii(radii);
        return drawable;
    }

    /**
     * true draws the card in the main colour (a coupon that can be used), false in gray.
     */
    public void setCouponsBg(boolean isOn) {
        int color = isOn ? COLOR_ON : COLOR_OFF;
        // Only the left corners are rounded, so the price block matches the card's left edge.
        mPriceLayout.setBackground(roundRect(color, new float[]{mRadius, mRadius, 0, 0, 0, 0, mRadius, mRadius}));
        mStatusText.setTextColor(color);
        // Each call builds new drawables, so no shape is shared between views.
        mUseText.setBackground(roundRect(color, new float[]{mRadius, mRadius, mRadius, mRadius, mRadius, mRadius, mRadius, mRadius}));
    }

    /**
     * A user's coupon seen by the merchant: 0 waiting to be used, 1 used, anything else expired.
     */
    public void setCouponsStatus(int status) {
        if (status == 0) {
            mStatusText.setText("待使用");
        } else if (status == 1) {
            mStatusText.setText("已使用");
        } else {
            mStatusText.setText("已失效");
        }
    }

    /**
     * A coupon of the merchant's own: 1 valid, 2 expired, 3 used up.
     */
    public void setCouponsManagerStatus(int status) {
        switch (status) {
            case 1:
                mStatusText.setText("有效");
                break;
            case 2:
                mStatusText.setText("已过期");
                break;
            case 3:
                mStatusText.setText("已使用");
                break;
            default:
                // An unknown code clears the text, while the other status setters treat unknown
                // codes as expired.
                mStatusText.setText("");
                break;
        }
    }

    /**
     * The user's own coupon: 0 can be used (the "use now" button shows), 1 used, anything else
     * expired.
     */
    public void setMyCouponsStatus(int status) {
        if (status == 0) {
            mStatusText.setText("未使用");
            mUseText.setVisibility(View.VISIBLE);
        } else {
            mStatusText.setText(status == 1 ? "已使用" : "已过期");
            mUseText.setVisibility(View.GONE);
        }
    }

    public void setCouponsDesc(String desc) {
        mDescText.setText(desc == null ? "" : desc);
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE and overrides whatever setMyCouponsStatus chose.
     */
    public void setUserCouponVisible(int visibility) {
        mUseText.setVisibility(visibility);
    }

    public void setCouponsShopName(String shopName, String ymId) {
        mShopNameText.setText(shopName == null ? "" : shopName);
        mNumberText.setText("券号：" + ymId);
    }

    /**
     * For example ("10", "100") shows ￥10 and 满100元可用.
     */
    public void setCouponsPrice(String reducePrice, String fullPrice) {
        // The values are shown as given, with no formatting, so the caller decides the decimals.
        mPriceText.setText("￥" + reducePrice);
        mFullPriceText.setText("满" + fullPrice + "元可用");
    }

    public void setCouponsTime(String startTime, String endTime) {
        // Start and end are joined with a hyphen as given, with no date parsing.
        mTimeText.setText("有效期：" + startTime + "-" + endTime);
    }

    public void setOnUserCouponListener(OnUserCouponListener listener) {
        this.mOnUserCouponListener = listener;
    }
}

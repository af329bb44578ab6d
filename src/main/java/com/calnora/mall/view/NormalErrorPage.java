/*
 * A status panel that inflates normal_error_page into itself and shows an image, a message and a
 * retry button during a first data load. setErrorType switches between a no-data message and a
 * load-failure message and records the state that getCurrentState reports. The other setters
 * override the text, image, colour and button handler. It also implements the
 * connectivity-listener callbacks from NetworkMonitorManager.
 */
package com.calnora.mall.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.manager.NetworkMonitorManager;
import com.dorbenia.framelib.net.APN;

/**
 * 加载状态页面
 * <p>
 * 第一次加载数据时加载
 */
public class NormalErrorPage extends RelativeLayout implements NetworkMonitorManager.ConnectivityChangeListener {

    private ImageView mErrorImg;
    private Button mFreshBtn;
    private TextView mErrorText;
    private View.OnClickListener mListener;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Starts at 2, the load-failure state, so getCurrentState reports 2 before any call to
     * setErrorType.
     */
    private int mCurrentState = 2;

    /**
     * This listener is attached to the retry button at construction and stays there until
     * setButtonClickListener replaces it.
     */
    private View.OnClickListener defaultListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // 请在这里完成网络请求或其他一些初始化操作的代码
        }
    };

    public NormalErrorPage(Context context) {
        super(context);
        initView(context);
    }

    public NormalErrorPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NormalErrorPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Every constructor runs this, so the view fields are filled before any setter is called,
     * whether the panel comes from XML or from code.
     */
    private void initView(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        // Passing this as the root attaches the layout's views directly under this RelativeLayout,
        // which is why they are then looked up on itself.
        View.inflate(mContext, R.layout.normal_error_page, this);
        mErrorImg = (ImageView) super.findViewById(R.id.error_image);
        mErrorText = (TextView) super.findViewById(R.id.error_text);
        mFreshBtn = (Button) super.findViewById(R.id.retry_btn);
        mFreshBtn.setOnClickListener(defaultListener);
    }

    /**
     * @param errorState 错误类型: 1 没有数据; 2、3、4 加载失败
     */
    public void setErrorType(int errorState) {
        mCurrentState = errorState;
        // Values other than 1 to 4 are stored but leave the views unchanged. For example,
        // setErrorType(3) shows the failure message, and getCurrentState then returns 3.
        switch (mCurrentState) {
            case 1:
                mErrorImg.setVisibility(VISIBLE);
                mErrorText.setVisibility(VISIBLE);
                // Both cases hide the retry button, so a custom button text or listener is not
                // visible after this call.
                mFreshBtn.setVisibility(GONE);
                mErrorText.setText("暂时没有数据哦!");
                break;
            case 2:
            case 3:
            case 4:
                mErrorImg.setVisibility(VISIBLE);
                mErrorText.setVisibility(VISIBLE);
                mFreshBtn.setVisibility(GONE);
                mErrorText.setText("加载失败!");

                break;
        }
    }

    public void setErrorText(String msg) {
        mErrorText.setText(msg);
    }

    public void setButtonText(String msg) {
        mFreshBtn.setText(msg);
    }

    public void setErrorImg(Drawable drawable) {
        mErrorImg.setImageDrawable(drawable);
    }

    public void setErrorTextColor(int color) {
        mErrorText.setTextColor(color);
    }

    public void setButtonClickListener(View.OnClickListener listener) {
        mListener = listener;
        mFreshBtn.setOnClickListener(listener);
    }

    /**
     * 获取刚刚设置过的状态类型,如果未设置过则默认返回 2
     */
    public int getCurrentState() {
        return this.mCurrentState;
    }

    @Override
    public void onConnected(APN currentApn) {

    }

    @Override
    public void onConnectivityChanged(APN oldApn, APN newApn) {
    }

    @Override
    public void onDisconnected(APN lastConnectApn) {

    }
}

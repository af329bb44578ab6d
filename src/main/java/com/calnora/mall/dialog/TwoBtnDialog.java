/*
 * Generic two-button alert whose title, message and button texts are set by the caller after
 * construction. Taps on btn_1 and btn_2 go to the listener's onLeftClick and onRightClick. The
 * dialog does not close on either tap, so the listener must call dismiss. The title view is looked
 * up by an id from the framelib resources, while the other views use the app's ids.
 */
package com.calnora.mall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.srt.shangrentong.R;

public class TwoBtnDialog extends Dialog implements View.OnClickListener {

    public TextView titleView;
    public TextView contentView;
    public Button btn1;
    public Button btn2;
    private OnClickListener listener;
    private View titleLine;
    private View btnLine;
    private EditText editText;
    public Context context;

    /**
     * Uses theme_dialog_alert as the default style.
     */
    public TwoBtnDialog(Context context) {
        this(context, R.style.theme_dialog_alert);
    }

    /**
     * 构造方法
     *
     * @param context
     * @param theme   设置style
     */
    public TwoBtnDialog(Context context, int theme) {
        super(context, theme);
        // Content is set before initView so that the findViewById lookups there can resolve.
        super.setContentView(R.layout.layout_two_dialog);
        this.context = context;
        initView();
    }

    private void initView() {
        titleView = (TextView) super.findViewById(com.dorbenia.framelib.R.id.title);
        contentView = (TextView) super.findViewById(R.id.content);
        editText = (EditText) super.findViewById(R.id.content_ed);
        titleLine = (View) super.findViewById(R.id.title_line);
        btnLine = (View) super.findViewById(R.id.btn_line);
        btn1 = (Button) super.findViewById(R.id.btn_1);
        btn2 = (Button) super.findViewById(R.id.btn_2);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
    }

    /**
     * 不显示title
     */
    public void noTitle() {
        // Hides both the title text and its divider line; GONE also releases their layout space.
        titleView.setVisibility(View.GONE);
        titleLine.setVisibility(View.GONE);
    }

    /**
     * 设置title
     *
     * @param title
     */
    @Override
    public void setTitle(CharSequence title) {
        // Overrides Dialog.setTitle so that the text lands in the layout's title view instead of
        // the window title.
        titleView.setText(title);
    }

    /**
     * 设置内容
     *
     * @param msg
     */
    public void setContentMsg(CharSequence msg) {
        contentView.setText(msg);
    }

    /*
     * 设置按钮一消息
     */
    public void setLeftBtnMsg(CharSequence msg) {
        btn1.setText(msg);
    }

    /**
     * 设置按钮二消息
     *
     * @param msg
     */
    public void setRightBtnMsg(CharSequence msg) {
        btn2.setText(msg);
    }

    /**
     * 设置右面按钮文本颜色
     *
     * @param color
     */
    public void setRightBtnMsgColor(int color) {
        btn2.setTextColor(color);
    }

    /**
     * A tap is ignored when no listener has been set.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_1:
                if (listener != null) {
                    listener.onLeftClick();
                }
                break;
            case R.id.btn_2:
                if (listener != null) {
                    listener.onRightClick();
                }
                break;
        }
    }

    /**
     * Takes this class's own OnClickListener interface, not View.OnClickListener, and replaces any
     * earlier listener.
     */
    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void onLeftClick();

        void onRightClick();
    }

}

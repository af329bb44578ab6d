/*
 * Confirmation dialog whose title text and action views are wired to an optional
 * OnStatusClickListener. The left view reports leftClick and leaves the dialog open. The right
 * view closes the dialog first and then reports rightClick, and the middle id only closes it. On
 * API 19 and below, the content container gets horizontal margins taken from a framelib dimension.
 */
package com.calnora.mall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.srt.shangrentong.R;

public class TelePhoneDialog extends Dialog implements View.OnClickListener {
    private View view;
    private TextView tv_title;
    private TextView tv_store_queue_editor_cancel;
    private TextView tv_store_queue_editor_confirm;

    private Context context;
    public TelePhoneDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        initData();

    }

    private void initData() {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_telephone, null);

        // On KitKat and older the container spans the parent's width with dimension x136 as both
        // left and right margin, and its height wraps content.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            int widthPixels = (int)context.getResources().getDimension(com.dorbenia.framelib.R.dimen.x136);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(widthPixels, 0, widthPixels, 0);
            View rl = view.findViewById(R.id.rl_store_details_dialog_view);
            rl.setLayoutParams(params);
        }

        // onClick dispatches by id, so the cancel-named field bound to tv_store_status_right and
        // the confirm-named field bound to tv_store_status_left behave as the ids dictate.
        tv_store_queue_editor_cancel = (TextView) view.findViewById(R.id.tv_store_status_right);
        tv_store_queue_editor_confirm = (TextView) view.findViewById(R.id.tv_store_status_left);

        tv_store_queue_editor_cancel.setOnClickListener(this);
        tv_store_queue_editor_confirm.setOnClickListener(this);
        tv_title = view.findViewById(R.id.tv_title);
        setContentView(view);
    }

    /**
     * Writes to the tv_title view inside the layout rather than to the window title.
     */
    public void setTitle(String title){
        tv_title.setText(title);
    }

    /**
     * Dismisses only while showing, so calling it on a hidden dialog does nothing.
     */
    public void  disDialog(){
        if (TelePhoneDialog.this != null && TelePhoneDialog.this.isShowing()) {
            TelePhoneDialog.this.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // leftClick does not dismiss; the listener must close the dialog if it needs to.
            case R.id.tv_store_status_left:
                if (OnStatusClickListener != null) {
                    OnStatusClickListener.leftClick();
                }
                break;
            case R.id.tv_store_status_middle:
                disDialog();
                break;
            // The dialog is dismissed before rightClick runs, so the listener sees it already
            // closed.
            case R.id.tv_store_status_right:
                disDialog();
                if (OnStatusClickListener != null) {
                    OnStatusClickListener.rightClick();
                }
                break;
        }
    }

    public interface OnStatusClickListener {
        void leftClick();
        void rightClick();

    }

    public TelePhoneDialog.OnStatusClickListener OnStatusClickListener;

    public void setOnStatusClickListener(TelePhoneDialog.OnStatusClickListener listener) {
        OnStatusClickListener = listener;
    }


}

/*
 * Keeps one shell view for the fragment's whole life. The first onCreateView inflates the
 * framework shell, puts createContentView's result into its content area and runs the one-time
 * setup. Later calls return that same shell, detached from its old parent, so view state and setup
 * survive view re-creation. onResume skips the first resume, because onCreateView already did the
 * first load.
 */
package com.dorbenia.framelib.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.dorbenia.framelib.R;
import com.dorbenia.framelib.dialog.LoadingDialog;
import com.dorbenia.framelib.event.listener.UIEventListener;
import com.dorbenia.framelib.view.ErrorPageView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's fragments. The first onCreateView builds rootView with createContentView()
 * under an optional title bar, then calls startLoadView() and refreshData(false); later view
 * re-creations (e.g. in a pager) reuse that view. Each resume after the first calls
 * refreshData(true).
 */
public abstract class BaseFragment extends Fragment implements UIEventListener {
    protected Gson gson = new Gson();
    protected Context mContext;
    protected View rootView;
    protected LayoutInflater layoutInflater;

    private View shellView;
    private View titleBar;
    /**
     * Set once the content view is built, before startLoadView and refreshData(false) run, so both
     * already see it true.
     */
    private boolean alreadyOncreate;
    /**
     * False until the first onResume, so that resume does not repeat the first load.
     */
    private boolean resumedOnce;
    private LoadingDialog loadingDialog;
    private final List<View> errorViews = new ArrayList<>();

    /** The fragment's content view, inflated with layoutInflater. */
    public abstract View createContentView();

    /** Called once after createContentView: look up views and set them up. */
    public abstract void startLoadView();

    /** The page was switched away from (MainActivity's tabs). */
    public abstract void onPageTurnBackground();

    /** false: the first load after startLoadView; true: the fragment came back to the front. */
    public abstract void refreshData(boolean isRefresh);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutInflater = inflater;
        if (mContext == null) {
            // getActivity fills mContext if onAttach has not set it.
            mContext = getActivity();
        }
        // A view can have only one parent, so the kept shell is taken out of its previous
        // container; adding it again while attached would throw IllegalStateException.
        if (shellView == null) {
            shellView = inflater.inflate(R.layout.framelib_fragment_base, container, false);
            titleBar = shellView.findViewById(R.id.framelib_fragment_title);
            // layoutInflater is assigned above, so createContentView can use it.
            rootView = createContentView();
            ViewGroup content = (ViewGroup) shellView.findViewById(R.id.framelib_fragment_content);
            content.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            alreadyOncreate = true;
            startLoadView();
            refreshData(false);
        } else if (shellView.getParent() instanceof ViewGroup) {
            ((ViewGroup) shellView.getParent()).removeView(shellView);
        }
        return shellView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Trace: onCreateView calls refreshData(false); the first resume only sets resumedOnce;
        // coming back from another activity then calls refreshData(true).
        if (resumedOnce) {
            refreshData(true);
        }
        resumedOnce = true;
    }

    @Override
    public void onDestroy() {
        // Dismissing here stops the dialog's window outliving the fragment.
        dismissLoading();
        super.onDestroy();
    }

    public boolean isAlreadyOncreate() {
        return alreadyOncreate;
    }

    public View findViewById(int id) {
        // Searches only the content view, not the shell's title bar, and returns null before the
        // first onCreateView.
        return rootView == null ? null : rootView.findViewById(id);
    }

    public void showTitle(boolean show) {
        // titleBar is null until the first onCreateView, so an earlier call is ignored.
        if (titleBar != null) {
            titleBar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void showLoading() {
        // With no activity, or one that is finishing, there is no usable window for the dialog.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            // Created on first use and reused for the fragment's life.
            loadingDialog = new LoadingDialog(getActivity());
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Inflates the layout's error ViewStub on first use and shows msg with the image imgRes.
     */
    public void showError(ViewStub viewStub, String msg, int imgRes) {
        View view = ErrorPageView.showInStub(viewStub, msg, imgRes);
        // Recorded once per view so hiddenError can reach it.
        if (!errorViews.contains(view)) {
            errorViews.add(view);
        }
    }

    public void hiddenError() {
        // Views are only hidden and stay in the list.
        for (View view : errorViews) {
            view.setVisibility(View.GONE);
        }
    }

    public void startActivity(Class<?> cls) {
        // Call only while attached: the Intent is built from getActivity().
        startActivity(new Intent(getActivity(), cls));
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void startActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(getActivity(), cls), requestCode);
    }

    @Override
    public void handleUIEvent(Message msg) {
    }
}

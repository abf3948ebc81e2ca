/*
 * Template for the app's screens. onCreate runs a fixed order of steps: the layout id, an optional
 * status bar colour, the content view, view binding, Dagger injection, the common toolbar, then
 * the subclass's toolbar, data and view hooks. Helpers change the visibility of several views at
 * once, reuse a single loading dialog and switch full screen on or off. onDestroy unbinds the
 * views and dismisses the dialog.
 */
package com.lorrebex.freereader.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;

import com.lorrebex.freereader.R;
import com.lorrebex.freereader.ReaderApplication;
import com.lorrebex.freereader.component.AppComponent;

import butterknife.ButterKnife;

public abstract class BaseActivity extends AppCompatActivity {

    protected Toolbar mCommonToolbar;
    protected Context mContext;
    protected int statusBarColor = 0;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLayoutId may set statusBarColor, so the colour is applied after it
        int layoutId = getLayoutId();
        // Only applied on Lollipop and above, where Window.setStatusBarColor exists; 0 means no
        // colour was set.
        if (statusBarColor != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(statusBarColor);
        }
        setContentView(layoutId);
        // Binding needs the inflated layout, so it must follow setContentView; the later hooks can
        // use the bound fields.
        ButterKnife.bind(this);
        setupActivityComponent(ReaderApplication.getsInstance().getAppComponent());
        // mContext is still null during setupActivityComponent; it is set before initToolBar,
        // initDatas and configViews.
        mContext = this;
        // Must follow setContentView, since the toolbar is looked up in the inflated layout.
        mCommonToolbar = initBackToolbar(this);
        initToolBar();
        initDatas();
        configViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        hideDialog();
    }

    /**
     * The screen's common_toolbar (null if it has none); its back arrow closes the screen
     */
    public static Toolbar initBackToolbar(final Activity activity) {
        Toolbar toolbar = activity.findViewById(R.id.common_toolbar);
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.ab_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        }
        return toolbar;
    }

    public abstract int getLayoutId();

    protected abstract void setupActivityComponent(AppComponent appComponent);

    public abstract void initToolBar();

    public abstract void initDatas();

    public abstract void configViews();

    protected void gone(final View... views) {
        // A null or empty array and any null entries are skipped, so callers may pass views that a
        // layout lacks.
        if (views != null && views.length > 0) {
            for (View view : views) {
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

    protected void visible(final View... views) {
        if (views != null && views.length > 0) {
            for (View view : views) {
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    protected boolean isVisible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    public void showDialog() {
        // The dialog is created on first use and reused; later calls only show it again, and the
        // back key can close it.
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setMessage("正在加载...");
            dialog.setCancelable(true);
        }
        dialog.show();
    }

    public void hideDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    protected void hideStatusBar() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Sets only the full-screen bit and keeps the other window flags; showStatusBar clears
        // that same bit.
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
    }

    protected void showStatusBar() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
    }
}

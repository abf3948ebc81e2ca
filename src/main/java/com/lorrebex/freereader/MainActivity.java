/*
 * Hosts the home screen: a four-page ViewPager with a tab indicator, a side drawer of settings and
 * a toolbar that switches between a browsing mode and a shelf edit mode. onCreate binds the views,
 * injects and attaches the presenter, then asks it for a version check whose result may open an
 * update dialog. Toolbar state is driven by String actions received through EventBus, and edit
 * actions are forwarded to the RecommendFragment kept as the first page. Night mode is a stored
 * boolean; changing it here, or finding it changed on resume, reapplies the AppCompat night mode
 * and recreates the activity, with mbNight recording the state the current instance was built
 * with.
 */
package com.lorrebex.freereader;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.view.menu.MenuPopupHelper;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;
import com.github.clans.fab.FloatingActionButton;
import com.lorrebex.freereader.bean.CheckVersion;
import com.lorrebex.freereader.bean.support.LoginFinishedEvent;
import com.lorrebex.freereader.bean.support.MergeBooksEvent;
import com.lorrebex.freereader.component.AppComponent;
import com.lorrebex.freereader.component.DaggerMainComponent;
import com.lorrebex.freereader.manager.CacheManager;
import com.lorrebex.freereader.manager.EventManager;
import com.lorrebex.freereader.manager.SettingManager;
import com.lorrebex.freereader.service.DownloadBookService;
import com.lorrebex.freereader.ui.activity.FeedbackActivity;
import com.lorrebex.freereader.ui.activity.SearchActivity;
import com.lorrebex.freereader.ui.activity.SettingActivity;
import com.lorrebex.freereader.ui.contract.MainContract;
import com.lorrebex.freereader.ui.fragment.RecommendFragment;
import com.lorrebex.freereader.ui.presenter.MainActivityPresenter;
import com.lorrebex.freereader.ui2.activity.LoginActivity;
import com.lorrebex.freereader.ui2.activity.ProtocolActivity;
import com.lorrebex.freereader.utils.LogUtils;
import com.lorrebex.freereader.utils.SharedPreferencesUtil;
import com.lorrebex.freereader.utils.ToastUtils;
import com.lorrebex.freereader.view.RVPIndicator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's view and as the single click listener for toolbar buttons, the fab and
 * the drawer header rows, dispatching on view id in onClick.
 */
public class MainActivity extends AppCompatActivity implements MainContract.View, View.OnClickListener {
    private DrawerLayout mDrawerLayout;
    private RVPIndicator mIndicator;
    private ImageButton ivNavigation, ivMainMenu;
    private CheckBox cbNightMode;
    private NavigationView navigationView;
    private ImageView ivAvatar,imgmode,imgcache,imgeval,imgupdate,imgprotocol,imgright,imgright1;
    private TextView tvUsername, tvNightMode, tvCacheSize, tvVersion;
    /**
     * True while the shelf edit toolbar is shown; set by setEditToolbar and cleared by
     * setMainToolbar or by tapping ivNavigation, which then acts as a cancel button.
     */
    private boolean isEditMode = false;
    private TextView tvEditTitle, tvSelectAll;
    private View head;
    /**
     * Same instance as page 0 of the pager, kept so toolbar clicks (cancel, select all) can reach
     * the shelf directly.
     */
    private RecommendFragment recommendFragment;
    private FloatingActionButton fab;
    /**
     * Boxed, and unboxed in onResume, so it must be set by setDaynightIcon (called from
     * initSideBar in onCreate) before onResume runs.
     */
    private Boolean mbNight;
    /**
     * Filled by setupActivityComponent; it is null until then, so injection must precede
     * attachView and checkVersion in onCreate.
     */
    @Inject
    MainActivityPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // No saved fragments are restored: the four tabs are built below, and the toolbar drives the
        // shelf kept in recommendFragment.
        super.onCreate(null);

        // Registered before the views exist, so string actions posted while the fragments start
        // are still delivered to changeToolbar.
        EventBus.getDefault().register(this);

        setContentView(R.layout.main_activity);
        ButterKnife.bind(this);

        setupActivityComponent(ReaderApplication.getsInstance().getAppComponent());

        navigationView = findViewById(R.id.nav_view);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        tvEditTitle = findViewById(R.id.tvEditTitle);
        tvSelectAll = findViewById(R.id.tvSelectAll);
        mIndicator = findViewById(R.id.indicator);
        ivNavigation = findViewById(R.id.ivNavigation);
        ivMainMenu = findViewById(R.id.ivMainMenu);
        fab = findViewById(R.id.fab);
        ivNavigation.setOnClickListener(this);
        ivMainMenu.setOnClickListener(this);
        tvSelectAll.setOnClickListener(this);
        fab.setOnClickListener(this);
        initSideBar();

        // Tab titles and fragments are matched by position, so the title at index 0 labels the
        // RecommendFragment, and so on.
        List<String> mDatas = Arrays.asList(getResources().getStringArray(R.array.home_tabs));
        final List<Fragment> mTabContents = new ArrayList<Fragment>();

        mTabContents.add(recommendFragment = new RecommendFragment());
        mTabContents.add(new FragmentPagerFragmentWebView1());
        mTabContents.add(new FragmentPagerFragmentWebView2());
        mTabContents.add(new FragmentPagerFragmentWebView3());

        // Returns the prebuilt instances from mTabContents instead of creating new fragments per
        // call, so recommendFragment is the object the pager shows.
        FragmentPagerAdapter mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return mTabContents.get(position);
            }

            @Override
            public int getCount() {
                return mTabContents.size();
            }
        };

        mIndicator.setTabItemTitles(mDatas);
        ViewPager mViewPager = findViewById(R.id.viewpager);
        mViewPager.setAdapter(mAdapter);
        // With four pages, a limit of three keeps every page attached while any one is visible, so
        // the web pages are not torn down when swiping away.
        mViewPager.setOffscreenPageLimit(3);
        mIndicator.setViewPager(mViewPager, 0);

        // After a 500 ms delay, posts MergeBooksEvent when no username is stored and
        // LoginFinishedEvent otherwise, then initialises the indicator drawing.
        mIndicator.postDelayed(new Runnable() {
            @Override
            public void run() {
                String username = SettingManager.getInstance().getUsername();
                if (TextUtils.isEmpty(username)) {
                    EventBus.getDefault().post(new MergeBooksEvent());
                } else {
                    EventBus.getDefault().post(new LoginFinishedEvent());
                }
                mIndicator.initIndicator();
            }
        }, 500);

        mPresenter.attachView(this);
        // Runs after attachView so the presenter has its view when the result arrives.
        checkVersion();

    }

    private void checkVersion() {

        // The returned appid is used as the download URL; an empty or null appid means no update
        // and no dialog.
        MainActivityPresenter.CheckVersionListener checkListener = new MainActivityPresenter.CheckVersionListener() {
            @Override
            public void onSuccess(CheckVersion checkVersion) {
                LogUtils.e("checkVersion appid = " + checkVersion.appid + " ******");

                String appid = checkVersion.appid;
                if(!TextUtils.isEmpty(appid)) {
                    showUpdateDialog(appid);
                }
            }

            @Override
            public void onError() {
                LogUtils.e("checkVersion is error***************");
            }
        };
        // Sends a fixed channel string and the installed versionName, which is an empty string if
        // the package lookup failed.
        mPresenter.checkVersion(this, "freebook8", getVersionName(this), checkListener);
    }

    /**
     * Positive button opens url in a viewer; the negative button has no listener and only
     * dismisses the dialog.
     */
    private void showUpdateDialog(final String url){

        new AlertDialog.Builder(this)
                .setTitle("消息提醒")
                .setMessage("您有新的APP可以下载！")
                .setPositiveButton("马上下载", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        gotoWebDownload(url);
                    }
                })
                .setNegativeButton("暂不下载", null).show();
    }

    private void gotoWebDownload(String url){
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(it);
    }


    protected void setupActivityComponent(AppComponent appComponent) {
        DaggerMainComponent.builder()
                .appComponent(appComponent)
                .build()
                .inject(this);
    }

    /**
     * Detects a night setting that differs from the one this instance was built with, for example
     * false built and true stored, and rebuilds the activity to match.
     */
    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);

        String username = SettingManager.getInstance().getUsername();
        if (TextUtils.isEmpty(username)) {
            // Placeholder shown in the drawer header while no username is stored.
            username = "足下昵称";
        }
        tvUsername.setText(username);

        //Night mode
        boolean isNight = SharedPreferencesUtil.getInstance().getBoolean("isNight", false);
        if ((mbNight != isNight)) {
            AppCompatDelegate.setDefaultNightMode(isNight ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
            tvNightMode.setText(isNight ? "夜间模式" : "日间模式");
            cbNightMode.setChecked(isNight);
            setDaynightIcon(isNight);
            //moderefresh
            if (SharedPreferencesUtil.getInstance().getBoolean("isNight", false)) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }
            // Fade animation so the rebuild is shown as a cross-fade instead of the default window
            // transition.
            getWindow().setWindowAnimations(R.style.WindowAnimationFadeInOut);
            // The new instance runs initSideBar, which sets mbNight from the stored value, so its
            // onResume finds no mismatch and does not recreate again.
            recreate();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    /**
     * Records isNight in mbNight even when navigationView is null; the header icons are looked up
     * again on each call and set to the night or day variants.
     */
    private void setDaynightIcon(boolean isNight){
        mbNight = isNight;
        if(navigationView != null){
            head = navigationView.getHeaderView(0);
            imgmode = head.findViewById(R.id.imgmode);
            imgcache = head.findViewById(R.id.imgcache);
            imgeval = head.findViewById(R.id.imgeval);
            imgupdate = head.findViewById(R.id.imgupdate);
            imgprotocol = head.findViewById(R.id.imgprotocol);
            imgright = head.findViewById(R.id.imgright);
            imgright1 = head.findViewById(R.id.imgright1);

            if(isNight){
                imgmode.setImageResource(R.mipmap.icon_yejianmoshi_yejianmoshi);
                imgcache.setImageResource(R.mipmap.icon_sweep_yejianmoshi);
                imgeval.setImageResource(R.mipmap.icon_pingjia_yejianmoshi);
                imgupdate.setImageResource(R.mipmap.icon_update_yejianmoshi);
                imgprotocol.setImageResource(R.mipmap.icon_xieyi_yejianmoshi);
                imgright.setImageResource(R.mipmap.icon_arrows_rjght_yejianmoshi);
                imgright1.setImageResource(R.mipmap.icon_arrows_rjght_yejianmoshi);
            }else{
                imgmode.setImageResource(R.mipmap.icon_yejianmoshi);
                imgcache.setImageResource(R.mipmap.icon_sweep);
                imgeval.setImageResource(R.mipmap.icon_pingjia);
                imgupdate.setImageResource(R.mipmap.icon_update);
                imgprotocol.setImageResource(R.mipmap.icon_xieyi);
                imgright.setImageResource(R.mipmap.icon_arrows_rjght);
                imgright1.setImageResource(R.mipmap.icon_arrows_rjght);
            }
        }

    }

    /**
     * Starts DownloadBookService, caches the header widgets, routes the header rows to onClick,
     * then fills the version, night state and cache size.
     */
    private void initSideBar() {
        startService(new Intent(this, DownloadBookService.class));
        ivAvatar = navigationView.getHeaderView(0).findViewById(R.id.image_avatar);
        tvUsername = navigationView.getHeaderView(0).findViewById(R.id.text_username);
        tvNightMode = navigationView.getHeaderView(0).findViewById(R.id.text_night_mode);
        tvCacheSize = navigationView.getHeaderView(0).findViewById(R.id.text_cache);
        tvVersion = navigationView.getHeaderView(0).findViewById(R.id.text_version);
        cbNightMode = navigationView.getHeaderView(0).findViewById(R.id.btn_night_mode_switch);

        navigationView.getHeaderView(0).findViewById(R.id.layout_night_mode).setOnClickListener(this);
        navigationView.getHeaderView(0).findViewById(R.id.layout_clear_cache).setOnClickListener(this);
        navigationView.getHeaderView(0).findViewById(R.id.layout_evaluate).setOnClickListener(this);
        navigationView.getHeaderView(0).findViewById(R.id.layout_update).setOnClickListener(this);
        navigationView.getHeaderView(0).findViewById(R.id.layout_protocol).setOnClickListener(this);

        ivAvatar.setOnClickListener(this);
        cbNightMode.setOnClickListener(this);

        tvVersion.setText("v" + getVersionName(this));

        //Night mode
        boolean isNight = SharedPreferencesUtil.getInstance().getBoolean("isNight", false);
        tvNightMode.setText(isNight ? "夜间模式" : "日间模式");
        cbNightMode.setChecked(isNight);
        setDaynightIcon(isNight);

        //set size
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String cacheSize = CacheManager.getInstance().getCacheSize();
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvCacheSize.setText(cacheSize);
                    }
                });
            }
        }).start();
    }


    @Override
    protected void onDestroy() {
        // Unregistered first so no toolbar action is delivered to views being torn down.
        EventBus.getDefault().unregister(this);
        // Only when leaving: a rebuild (night mode, rotation) keeps the downloads running.
        if (isFinishing()) {
            DownloadBookService.cancel();
            stopService(new Intent(this, DownloadBookService.class));
        }
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only a second press leaves the activity.
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void showError() {

    }

    @Override
    public void complete() {

    }

    /**
     * Called on the main thread for every String posted on the default bus; strings not listed
     * here are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeToolbar(String action) {
        if (TextUtils.equals(action, "change_menu_edit")) {
            setEditToolbar();
        } else if (TextUtils.equals(action, "change_menu_main")) {
            setMainToolbar();
        } else if (TextUtils.equals(action, "enter_all_selected")) {
            tvSelectAll.setText("取消全选");
        } else if (TextUtils.equals(action, "exit_all_selected")) {
            tvSelectAll.setText("全选");
        } else if (TextUtils.equals(action, "hide_fab")) {
            fab.setVisibility(View.GONE);
        } else if (TextUtils.equals(action, "show_fab")) {
            fab.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Exact inverse of setEditToolbar: restores the menu icon, the tab indicator and the menu
     * button, and hides the edit controls.
     */
    private void setMainToolbar() {
        isEditMode = false;
        ivNavigation.setImageResource(R.mipmap.icon_dabai);
        mIndicator.setVisibility(View.VISIBLE);
        ivMainMenu.setVisibility(View.VISIBLE);
        tvSelectAll.setVisibility(View.GONE);
        tvEditTitle.setVisibility(View.GONE);
    }


    private void setEditToolbar() {
        isEditMode = true;
        ivNavigation.setImageResource(R.mipmap.icon_quxiao2);
        mIndicator.setVisibility(View.GONE);
        ivMainMenu.setVisibility(View.GONE);
        tvSelectAll.setVisibility(View.VISIBLE);
        tvEditTitle.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the overflow menu anchored on ivMainMenu, using the night or day menu resource
     * according to the stored flag.
     */
    private void showMainPop() {
        final PopupMenu menu = new PopupMenu(this, ivMainMenu);
        try {
            // Reaches the support PopupMenu's private helper by reflection to force item icons; if
            // the field is absent or of another type, the exception is caught and the menu shows
            // without icons.
            Field field = menu.getClass().getDeclaredField("mPopup");
            field.setAccessible(true);
            MenuPopupHelper helper = (MenuPopupHelper) field.get(menu);
            helper.setForceShowIcon(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        boolean isNight = SharedPreferencesUtil.getInstance().getBoolean("isNight", false);
        if (isNight) {
            menu.getMenuInflater().inflate(R.menu.menu_main_night, menu.getMenu());
        } else {
            menu.getMenuInflater().inflate(R.menu.menu_main, menu.getMenu());
        }
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_setting:
                        startActivity(new Intent(MainActivity.this, SettingActivity.class));
                        break;
                    case R.id.action_help:
                        FeedbackActivity.startActivity(MainActivity.this);
                        break;
                }
                // Returning false leaves the click unconsumed; the menu still closes after a tap.
                return false;
            }
        });
        menu.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab:
                startActivity(new Intent(this, SearchActivity.class));
                break;
            case R.id.image_avatar:
                startActivity(new Intent(this, LoginActivity.class));
                break;
            case R.id.layout_night_mode:
            case R.id.btn_night_mode_switch:
                changeMode();
                break;
            case R.id.layout_clear_cache:
                // Clearing runs off the main thread; the size label and the collection list
                // refresh happen on the UI thread once it finishes.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        CacheManager.getInstance().clearCache(false, false);
                        final String cacheSize = CacheManager.getInstance().getCacheSize();
                        MainActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tvCacheSize.setText(cacheSize);
                                EventManager.refreshCollectionList();
                            }
                        });
                    }
                }).start();
                // Shown as soon as the thread starts, before the clear has finished.
                ToastUtils.showSingleToast("删除成功");
                break;
            case R.id.layout_evaluate:
            case R.id.layout_update:
                goToMarket();
                break;
            case R.id.layout_protocol:
                startActivity(new Intent(this, ProtocolActivity.class));
                break;
            case R.id.ivNavigation:
                if (isEditMode) {
                    if (recommendFragment != null) {
                        // Cleared before calling the fragment, so a repeated tap opens the drawer
                        // instead of cancelling again.
                        isEditMode = false;
                        recommendFragment.goneBatchManagementAndRefreshUI();
                    }
                } else {
                    if (mDrawerLayout != null) {
                        mDrawerLayout.openDrawer(Gravity.START);
                    }
                    // Recomputes the size on the UI thread each time the drawer is opened, so it
                    // reflects files written since onCreate.
                    tvCacheSize.setText(CacheManager.getInstance().getCacheSize());
                }

                break;
            case R.id.ivMainMenu:
                showMainPop();
                break;
            case R.id.tvSelectAll:
                if (recommendFragment != null) {
                    // selectAll toggles the fragment's state, and the label is chosen from
                    // isSelectAll afterwards; for example, once all are selected the label reads
                    // the cancel text.
                    recommendFragment.selectAll();
                    if (recommendFragment.isSelectAll) {
                        tvSelectAll.setText("取消全选");
                    } else {
                        tvSelectAll.setText("全选");
                    }
                }
                break;
        }
    }

    /**
     * Flips the stored flag and rebuilds. For example, stored false becomes true, MODE_NIGHT_YES
     * is applied and recreate runs; the new instance's initSideBar reads true into mbNight, so its
     * onResume sees no mismatch.
     */
    public void changeMode() {
        boolean isNight = SharedPreferencesUtil.getInstance().getBoolean("isNight", false);
        if (isNight) {
            isNight = false;
        } else {
            isNight = true;
        }
        // Saved before recreate so the new instance reads the new value in initSideBar.
        SharedPreferencesUtil.getInstance().putBoolean("isNight", isNight);
        AppCompatDelegate.setDefaultNightMode(isNight ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        tvNightMode.setText(isNight ? "夜间模式" : "日间模式");
        cbNightMode.setChecked(isNight);
        setDaynightIcon(isNight);
        //moderefresh
        if (SharedPreferencesUtil.getInstance().getBoolean("isNight", false)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        getWindow().setWindowAnimations(R.style.WindowAnimationFadeInOut);
        recreate();
    }

    /**
     * Returns the package versionName; an empty string if the package lookup fails.
     */
    public String getVersionName(Context ctx) {
        PackageManager pm = ctx.getPackageManager();
        String versionName = "";
        PackageInfo pi;
        try {
            // Flags 0 ask only for the basic PackageInfo, which is enough for versionName.
            pi = pm.getPackageInfo(ctx.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Opens this package's page through the market scheme; with no app able to handle it,
     * startActivity throws ActivityNotFoundException and a toast asks for an app store instead.
     */
    public void goToMarket() {
        try {
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Needed when the store is started as its own task rather than inside this activity's
            // task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

        } catch (ActivityNotFoundException e) {
            ToastUtils.showSingleToast("请安装应用市场");
        }
    }

    @Override
    public void loginSuccess() {

    }

    @Override
    public void syncBookShelfCompleted() {

    }


}

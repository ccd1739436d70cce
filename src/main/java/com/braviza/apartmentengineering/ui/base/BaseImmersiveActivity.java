/*
 * Base for screens whose layout holds a shared toolbar and whose content is fragments. onCreate
 * sets the subclass layout, binds the toolbar views with ButterKnife, then runs initUI and
 * initData in that order. The toolbar setters act on whichever views initToolbar last pointed them
 * at, so a fragment can redirect them. Navigation hides the current fragment and adds the next
 * onto the back stack, and the back button pops one entry at a time before it finishes the
 * activity.
 */
package com.braviza.apartmentengineering.ui.base;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braviza.apartmentengineering.R;
import com.braviza.apartmentengineering.manager.UserManager;
import com.braviza.apartmentengineering.ui.module.login.LoginActivity;
import com.braviza.apartmentengineering.utils.PermissionsUtil;

/**
 * Activity 基类：布局里带 ToolBar，页面内容由 Fragment 组成
 */
public abstract class BaseImmersiveActivity extends AppCompatActivity {
    /**
     * Bound by ButterKnife in onCreate from the activity's layout. The left area and the right
     * text also route their clicks to the abstract handlers below.
     */
    @BindView(R.id.toolbar_base)
    protected Toolbar toolbar;
    @BindView(R.id.fl_toolbar_left)
    FrameLayout fl_toolbar_left;
    @BindView(R.id.iv_toolbar_left)
    ImageView iv_toolbar_left;
    @BindView(R.id.tv_toolbar_title)
    TextView tv_toolbar_title;
    @BindView(R.id.tv_toolbar_right)
    TextView tv_toolbar_right;

    /*Fragment 容器 id*/
    private int fragmentId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, and binding must come before initUI because
        // initToolbar reads the bound toolbar.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initUI();
        initData();
    }

    protected abstract int getLayoutId();

    protected abstract void initData();

    @NonNull
    protected abstract String getActivityName();

    /**
     * Clicks on either the left frame or its icon reach this one handler.
     */
    @OnClick({R.id.fl_toolbar_left, R.id.iv_toolbar_left})
    protected abstract void onClickToolbarLeft(View view);

    @OnClick(R.id.tv_toolbar_right)
    protected abstract void onClickToolbarRight(View view);

    protected void initUI() {
        initToolbar(toolbar);
        setStatusBarColor(true);
    }

    /**
     * 使用传入的 ToolBar：之后的标题、左侧图标、右侧文字都设置到这个 ToolBar 上
     */
    public void initToolbar(View view) {
        // Replaces the bound references with views found inside the given view. An id the view
        // lacks leaves that field null, and the setters below then throw. fl_toolbar_left keeps
        // its original binding.
        iv_toolbar_left = view.findViewById(R.id.iv_toolbar_left);
        tv_toolbar_title = view.findViewById(R.id.tv_toolbar_title);
        tv_toolbar_right = view.findViewById(R.id.tv_toolbar_right);
    }

    public void setToolbarTitle(String title) {
        tv_toolbar_title.setText(title);
    }

    public void setToolbarTitle(int resId) {
        tv_toolbar_title.setText(resId);
    }

    /**
     * @param resId 0: 隐藏左侧图标
     */
    public void setToolbarLeftIcon(int resId) {
        // 0 hides the icon; any other id shows it with that image.
        if (resId == 0) {
            iv_toolbar_left.setVisibility(View.GONE);
        } else {
            iv_toolbar_left.setImageResource(resId);
            iv_toolbar_left.setVisibility(View.VISIBLE);
        }
    }

    public void setToolbarRightText(String text, int color, boolean show) {
        // When show is false, the old text and color stay in place and the view is only hidden.
        if (show) {
            tv_toolbar_right.setText(text);
            tv_toolbar_right.setTextColor(color);
            tv_toolbar_right.setVisibility(View.VISIBLE);
        } else {
            tv_toolbar_right.setVisibility(View.GONE);
        }
    }

    /**
     * 设置状态栏颜色
     *
     * @param isLight true: 白色状态栏、深色图标 false: 黑色状态栏、浅色图标
     */
    public void setStatusBarColor(boolean isLight) {
        // Below API 23 nothing changes, as the light status bar flag only exists from that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            // The system paints the status bar color set below only while this flag is on.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            View decorView = window.getDecorView();
            int visibility = decorView.getSystemUiVisibility();
            if (isLight) {
                window.setStatusBarColor(Color.WHITE);
                // The OR and AND-NOT touch only the light-status-bar bit and keep the other UI
                // visibility flags.
                decorView.setSystemUiVisibility(visibility | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                window.setStatusBarColor(Color.BLACK);
                decorView.setSystemUiVisibility(visibility & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    protected void setFragmentId(int fragmentId) {
        this.fragmentId = fragmentId;
    }

    public int getFragmentId() {
        return fragmentId;
    }

    /**
     * 加载默认显示的 Fragment（不加入回退栈）
     */
    protected void loadDefaultFragment(int containerId, BaseFragment fragment) {
        // The fragment's name doubles as its tag. With no back stack entry, a back press at this
        // point finishes the activity.
        getSupportFragmentManager().beginTransaction()
                .add(containerId, fragment, fragment.getFragmentName())
                .commit();
    }

    /**
     * 隐藏 from，添加 to，并以 to 的名字加入回退栈
     */
    public void readyGoAdd(int containerId, BaseFragment from, BaseFragment to, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // from is hidden, not removed, so it keeps its view and state and shows again when this
        // entry is popped.
        transaction.hide(from);
        transaction.add(containerId, to, tag);
        // The entry is named after to even when a different tag is passed, so backStackToFragment
        // must use the fragment name.
        transaction.addToBackStack(to.getFragmentName());
        transaction.commit();
    }

    /**
     * 打开新页面并关闭当前页面
     */
    public void readyGoThenKill(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
        // Finishing after startActivity takes this screen out of the task, so back from the new
        // screen does not return here.
        finish();
    }

    /**
     * 退出登录，回到登录页面
     */
    public void readyGoLogin() {
        // Logout runs before the login screen opens and this one finishes.
        UserManager.getInstance().logout();
        readyGoThenKill(LoginActivity.class);
    }

    @Override
    public void onBackPressed() {
        // Each press pops one entry, undoing one hide-and-add; finish happens only when the stack
        // is empty.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // After the framework's own handling, the same results also go to PermissionsUtil.
        PermissionsUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}

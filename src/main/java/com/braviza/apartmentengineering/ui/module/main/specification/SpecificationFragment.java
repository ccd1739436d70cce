/*
 * Shows instructions as six included rows of text plus a confirm button whose behavior depends on
 * the host activity. Under LoginActivity the button starts disabled while a ten-second countdown
 * shows the remaining seconds on it; it then becomes active, and pressing it adds the address
 * screen. Under any other activity the button is styled as active at once and goes back when
 * pressed. The toolbar is set up both on first display and each time the fragment is shown again,
 * and destroying the fragment stops the countdown and clears the user's first flag.
 */
package com.braviza.apartmentengineering.ui.module.main.specification;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.braviza.apartmentengineering.R;
import com.braviza.apartmentengineering.manager.UserManager;
import com.braviza.apartmentengineering.ui.base.BaseImmersiveActivity;
import com.braviza.apartmentengineering.ui.base.BaseImmersiveFragment;
import com.braviza.apartmentengineering.ui.module.login.LoginActivity;
import com.braviza.apartmentengineering.ui.module.main.address.AddressFragment;

/**
 * @describe说明书界面
 * @fileName SpecificationFragment
 */
public class SpecificationFragment extends BaseImmersiveFragment {
    @BindView(R.id.view_specification_one)
    View view_specification_one;
    @BindView(R.id.view_specification_two)
    View view_specification_two;
    @BindView(R.id.view_specification_three)
    View view_specification_three;
    @BindView(R.id.view_install_one)
    View view_install_one;
    @BindView(R.id.view_install_two)
    View view_install_two;
    @BindView(R.id.view_install_three)
    View view_install_three;
    @BindView(R.id.btn_specification)
    Button btn_specification;

    private BaseImmersiveActivity baseImmersiveActivity;

    /**
     * Countdown that keeps the button disabled under LoginActivity; it stays null under other
     * hosts and is set back to null in onDestroy.
     */
    private TimeCount timeCount;
    /**
     * Countdown length in milliseconds: 10000, or ten seconds, counted down in 1000 ms steps.
     */
    private static int countSum = 10000;

    @NonNull
    @Override
    protected View initLayout(@NonNull LayoutInflater inflater, @NonNull ViewGroup bindRootView) {
        return inflater.inflate(R.layout.fragment_specification, bindRootView, false);
    }

    @Override
    protected void initUI() {
        baseImmersiveActivity = (BaseImmersiveActivity) getActivity();
        setToolbarVisibility(true);
        baseImmersiveActivity.setToolbarTitle(getString(R.string.specification));
        baseImmersiveActivity.setToolbarLeftIcon(0);

    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // The same toolbar setup as in initUI is applied again, so the title and icon come
            // back whenever this screen is shown after being hidden.
            setToolbarVisibility(true);
            baseImmersiveActivity.setToolbarTitle(getString(R.string.specification));
            baseImmersiveActivity.setToolbarLeftIcon(0);
        }
    }

    @Override
    protected void initData() {
        // All six rows use the same inner id, so each text view is found inside its own row
        // container rather than in the whole layout.
        TextView tv_specification_one = view_specification_one.findViewById(R.id.tv_specification_content);
        TextView tv_specification_two = view_specification_two.findViewById(R.id.tv_specification_content);
        TextView tv_specification_three = view_specification_three.findViewById(R.id.tv_specification_content);
        TextView tv_install_one = view_install_one.findViewById(R.id.tv_specification_content);
        TextView tv_install_two = view_install_two.findViewById(R.id.tv_specification_content);
        TextView tv_install_three = view_install_three.findViewById(R.id.tv_specification_content);
        tv_specification_one.setText(getString(R.string.specification_know_one));
        tv_specification_two.setText(getString(R.string.specification_know_two));
        tv_specification_three.setText(getString(R.string.specification_know_three));
        tv_install_one.setText(getString(R.string.specification_install_one));
        tv_install_two.setText(getString(R.string.specification_install_two));
        tv_install_three.setText(getString(R.string.specification_install_three));

        // Under LoginActivity the button stays blocked until the countdown ends; under other hosts
        // it gets its active background and text color right away, the same look that
        // TimeCount.onFinish applies.
        if (baseImmersiveActivity instanceof LoginActivity) {
            btn_specification.setClickable(false);
            timeCount = new TimeCount(countSum, 1000);
            timeCount.start();
        } else {
            btn_specification.setBackground(getResources().getDrawable(R.drawable.bg_button_color_fed130));
            btn_specification.setTextColor(getResources().getColor(R.color.color_3B392C));
        }
    }

    @Override
    @NonNull
    public String getFragmentName() {
        return SpecificationFragment.class.getSimpleName();
    }


    @OnClick(R.id.btn_specification)
    public void onSpecificationClick(View view) {
        switch (view.getId()) {
            case R.id.btn_specification:
                // In the login flow the button moves forward to AddressFragment and hides this
                // fragment; otherwise it returns to the previous screen.
                if (baseImmersiveActivity instanceof LoginActivity) {
                    readyGoAdd(baseImmersiveActivity.getFragmentId(), this, new AddressFragment());
                } else {
                    this.onBackPressed();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timeCount != null) {
            // After cancel, onFinish is called directly so the button ends in its active state,
            // and the field is then cleared so that no timer reference remains.
            timeCount.cancel();
            timeCount.onFinish();
            timeCount = null;
        }
        // Leaving this screen in any way marks the user as no longer first, whether or not the
        // countdown finished.
        UserManager.getInstance().setFirst(false);
    }

    //倒计时
    private class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished) {

            // The remaining seconds come from integer division, so 6400 ms left shows the finish
            // text followed by (6).
            btn_specification.setText(getString(R.string.learn_finish) + " (" + String.valueOf(millisUntilFinished / 1000) + ")");
        }

        @Override
        public void onFinish() {
            // Makes the button clickable again, gives it the active look, and drops the seconds
            // from its label.
            btn_specification.setClickable(true);
            btn_specification.setText(getString(R.string.learn_finish));
            btn_specification.setBackground(getResources().getDrawable(R.drawable.bg_button_color_fed130));
            btn_specification.setTextColor(getResources().getColor(R.color.color_3B392C));
        }
    }
}

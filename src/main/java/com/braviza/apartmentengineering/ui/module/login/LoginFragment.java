/*
 * Login form screen where the user types a phone number and password. Text watchers keep the login
 * button and the two clear icons in step with the fields, and a click on the button hands both
 * values to LoginPresenter. A call link opens a confirmation dialog and then the phone dialer.
 * When the request succeeds, onApiRequestSuccess adds SpecificationFragment if UserManager's
 * first-login flag is true, else AddressFragment, into the activity's container. The presenter and
 * the watchers are created in initData.
 */
package com.braviza.apartmentengineering.ui.module.login;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.braviza.apartmentengineering.R;
import com.braviza.apartmentengineering.dialog.ConfirmDialog;
import com.braviza.apartmentengineering.manager.UserManager;
import com.braviza.apartmentengineering.ui.base.BaseImmersiveActivity;
import com.braviza.apartmentengineering.ui.base.BaseImmersiveFragment;
import com.braviza.apartmentengineering.ui.module.main.address.AddressFragment;
import com.braviza.apartmentengineering.ui.module.main.specification.SpecificationFragment;
import com.braviza.apartmentengineering.view.PasswordView;
import com.braviza.apartmentengineering.view.PhoneView;

/**
 * *********************************************************************************
 * 文件名称: LoginFragment.java
 * 内容摘要: 登录页面
 * *********************************************************************************
 */
public class LoginFragment extends BaseImmersiveFragment implements LoginContract.ILoginView {
    /**
     * Host activity, cast in initUI; its getFragmentId names the container that the next screen
     * goes into, and it anchors the call dialog.
     */
    private BaseImmersiveActivity baseImmersiveActivity;
    @BindView(R.id.view_phone)
    PhoneView view_phone;
    @BindView(R.id.view_password)
    PasswordView view_password;
    @BindView(R.id.iv_clear_phone)
    ImageView iv_clear_phone;
    @BindView(R.id.iv_clear_password)
    ImageView iv_clear_password;
    @BindView(R.id.btn_login)
    Button btn_login;
    private LoginPresenter loginPresenter;

    @Override
    protected
    @NonNull
    View initLayout(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return inflater.inflate(R.layout.fragment_login, parent, false);
    }

    @Override
    protected void initUI() {
        // The cast assumes the host is a BaseImmersiveActivity, as LoginActivity is; any other
        // host throws ClassCastException.
        baseImmersiveActivity = (BaseImmersiveActivity) getActivity();
        setToolbarVisibility(false); //设置ToolBar隐藏
        // Links the phone field to the password field's EditText as the next view to move to.
        view_phone.setNextView(view_password.getEditText());
        // The button starts unclickable and becomes clickable only when a watcher sees both fields
        // non-empty.
        btn_login.setClickable(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Hides the toolbar again each time this fragment is shown after being hidden.
            setToolbarVisibility(false);
        }
    }

    @Override
    protected void initData() {
        // Prefills the phone field with the account saved at the last successful login, and shows
        // its clear icon if that is non-empty.
        view_phone.setPhone(UserManager.getInstance().getAccount());
        if (!TextUtils.isEmpty(view_phone.getPhone())) {
            iv_clear_phone.setVisibility(View.VISIBLE);
        }
        // The presenter must exist before the login button can call it in onLoginClick.
        loginPresenter = new LoginPresenter(this);
        view_phone.getEditText().addTextChangedListener(phoneTextWatcher);
        view_password.getEditText().addTextChangedListener(passwordTextWatcher);
    }

    /**
     * Both watchers apply the same rule on each edit. The button is clickable with the fed130
     * background only when phone and password are both non-empty; otherwise it is unclickable with
     * the e5e5e5 background. This watcher also shows the phone clear icon only while the phone is
     * non-empty.
     */
    TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Reads both fields rather than just charSequence, because the button depends on the
            // pair; for example, typing a phone while the password is empty keeps the button
            // disabled.
            if (!TextUtils.isEmpty(view_phone.getPhone()) && !TextUtils.isEmpty(view_password.getPassword())) {
                btn_login.setClickable(true);
                btn_login.setBackground(getResources().getDrawable(R.drawable.bg_button_color_fed130));
                btn_login.setTextColor(getResources().getColor(R.color.color_3B392C));
            } else {
                btn_login.setClickable(false);
                btn_login.setBackground(getResources().getDrawable(R.drawable.bg_button_color_e5e5e5));
                btn_login.setTextColor(getResources().getColor(R.color.color_999999));
            }
            if (TextUtils.isEmpty(view_phone.getPhone())) {
                iv_clear_phone.setVisibility(View.GONE);
            } else {
                iv_clear_phone.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Uses the same button rule as phoneTextWatcher, but toggles the password clear icon instead.
     */
    TextWatcher passwordTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (!TextUtils.isEmpty(view_phone.getPhone()) && !TextUtils.isEmpty(view_password.getPassword())) {
                btn_login.setClickable(true);
                btn_login.setBackground(getResources().getDrawable(R.drawable.bg_button_color_fed130));
                btn_login.setTextColor(getResources().getColor(R.color.color_3B392C));
            } else {
                btn_login.setClickable(false);
                btn_login.setBackground(getResources().getDrawable(R.drawable.bg_button_color_e5e5e5));
                btn_login.setTextColor(getResources().getColor(R.color.color_999999));
            }
            if (TextUtils.isEmpty(view_password.getPassword())) {
                iv_clear_password.setVisibility(View.GONE);
            } else {
                iv_clear_password.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    @Override
    public
    @NonNull
    String getFragmentName() {
        return LoginFragment.class.getSimpleName();
    }

    @OnClick({R.id.iv_clear_phone, R.id.iv_clear_password, R.id.btn_login, R.id.tv_call})
    public void onLoginClick(View view) {
        switch (view.getId()) {
            case R.id.iv_clear_phone: //清除手机号
                // Clearing the text fires the watcher, which disables the button and hides this
                // icon.
                view_phone.setPhone(null);
                break;
            case R.id.iv_clear_password: //清除密码
                view_password.setPassword(null);
                break;
            case R.id.btn_login: //登录
                // Passes the raw password; the presenter encrypts it and shows the loading state
                // before the request is sent.
                loginPresenter.onLogin(view_phone.getPhone(), view_password.getPassword());
                break;
            case R.id.tv_call: //拨打电话
                ConfirmDialog.showConfirmDialog(baseImmersiveActivity, getString(R.string.call_number), getString(R.string.call), true, new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public void clickRight() {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        // The dialed number is the same string resource shown in the dialog.
                        // ACTION_DIAL only opens the dialer with it, so the user still places the
                        // call.
                        Uri data = Uri.parse("tel:" + getString(R.string.call_number));
                        intent.setData(data);
                        startActivity(intent);
                    }

                    @Override
                    public void clickLeft() {
                    }
                });
                break;
        }
    }

    /**
     * 验证账号密码
     *
     * @return true: 通过 false: 不通过
     */
    private boolean verify() {
        // Checks the phone first, so when both fields are empty only the account-empty toast is
        // shown.
        if (TextUtils.isEmpty(view_phone.getPhone())) {
            toastHelper.showShortToast(R.string.account_empty);
            return false;
        } else if (TextUtils.isEmpty(view_password.getPassword())) {
            toastHelper.showShortToast(R.string.password_empty);
            return false;
        }
        return true;
    }

    @Override
    public void onApiRequestSuccess() {
        // The next screen is added over this one in the activity's container instead of replacing
        // it.
        super.onApiRequestSuccess();
        //根据是否首次登陆跳转下一级界面
        if (UserManager.getInstance().getFirst()) {
            readyGoAdd(baseImmersiveActivity.getFragmentId(), this, new SpecificationFragment());
        } else {
            readyGoAdd(baseImmersiveActivity.getFragmentId(), this, new AddressFragment());
        }
    }
}

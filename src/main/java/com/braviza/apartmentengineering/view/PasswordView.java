/*
 * A compound input row that inflates item_password into itself and sends clicks, focus changes and
 * keyboard editor actions from the inner field back to this object's own handlers. A tap on the
 * row or the field makes the field focusable and requests focus. Gaining focus moves the cursor to
 * the end and shows the soft keyboard; losing focus makes the field unfocusable again. The Next
 * action passes focus to the EditText given to setNextView. Done hides the keyboard and drops
 * focusability. setPasswordDefaultShow sets the hint and which of those two actions the keyboard
 * offers.
 */
package com.braviza.apartmentengineering.view;

import android.content.Context;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braviza.apartmentengineering.R;

/**
 * 设置密码布局
 */
public class PasswordView extends LinearLayout implements View.OnFocusChangeListener, View.OnClickListener, TextView.OnEditorActionListener {

    /**
     * Kept from construction for the later getSystemService and getString calls.
     */
    private Context context;
    private LinearLayout linearLayout;
    private EditText et_password;
    /**
     * Target of the Next action; while it is null, Next is still consumed but focus does not move.
     */
    private EditText nextView;


    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PasswordView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Runs from the constructor; the handlers and accessors all use the fields it fills. Passing
     * true attaches the inflated layout to this view.
     */
    protected void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.item_password, this, true);
        linearLayout = findViewById(R.id.linear_item_password);
        et_password = findViewById(R.id.et_password);

        linearLayout.setOnClickListener(this);
        et_password.setOnClickListener(this);
        et_password.setOnFocusChangeListener(this);
        et_password.setOnEditorActionListener(this);
    }


    /**
     * Both ids run the same steps. Focusability is switched back on first because losing focus or
     * Done turns it off, and requestFocus does nothing on an unfocusable view.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.et_password:
                et_password.setFocusable(true);
                et_password.setFocusableInTouchMode(true);
                et_password.requestFocus();
                et_password.findFocus();
                break;
            case R.id.linear_item_password:
                et_password.setFocusable(true);
                et_password.setFocusableInTouchMode(true);
                et_password.requestFocus();
                et_password.findFocus();
                break;
        }
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        if (hasFocus) {//获取焦点时，显示键盘
            //设置输入框光标位置
            et_password.setSelection(getPassword().length());
            // The listener is set only on the field, so v is the field itself.
            InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) manager.showSoftInput(v, InputMethodManager.SHOW_FORCED);
        } else {
            // With focusability off, the next tap reaches onClick, which turns it back on and
            // requests focus again.
            et_password.setFocusable(false);
            et_password.setFocusableInTouchMode(false);

        }

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Next and Done return true to mark the action handled; any other action id returns false
        // and is left to default handling.
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            if (nextView != null) {
                nextView.setFocusable(true);
                nextView.setFocusableInTouchMode(true);
                nextView.requestFocus();
                nextView.findFocus();
            }
            return true;
        } else if (actionId == EditorInfo.IME_ACTION_DONE) {
            //隐藏键盘
            IBinder token = getWindowToken();
            InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) manager.hideSoftInputFromWindow(token, 0);
            // After Done the field gives up focus and needs a new tap to edit again.
            et_password.setFocusable(false);
            et_password.setFocusableInTouchMode(false);
            return true;
        }
        return false;
    }


    /**
     * 设置下一个焦点布局,焦点切换
     */
    public void setNextView(EditText view) {
        this.nextView = view;
    }


    /**
     * 获取密码
     */
    public String getPassword() {
        return et_password.getText().toString();
    }

    /**
     * 设置密码
     *
     * @param password 密码
     */
    public void setPassword(String password) {
        et_password.setText(password);
    }

    /**
     * 获取EditText
     */
    public EditText getEditText() {
        return et_password;
    }


    /**
     * 默认显示
     *
     * @param hintRes 提示Res
     * @param isNext  是否是下一步
     */
    public void setPasswordDefaultShow(int hintRes, Boolean isNext) {
        // isNext is a boxed Boolean, so null throws when it is unboxed. For example, passing true
        // makes the keyboard offer Next, which onEditorAction routes to nextView.
        et_password.setHint(context.getString(hintRes));
        if (isNext) {
            et_password.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        } else {
            et_password.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }
    }
}

/*
 * A compound phone-number row built like the password row, inflating item_phone and sending the
 * inner field's clicks, focus changes and editor actions to this object. A tap on the row or the
 * field makes the field focusable and focused. Gaining focus moves the cursor to the end and shows
 * the keyboard; losing focus turns focusability off again. Only the Next action is handled here,
 * and it moves focus to the EditText set through setNextView.
 */
package com.braviza.apartmentengineering.view;

import android.content.Context;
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
 * 输入手机号码布局
 */
public class PhoneView extends LinearLayout implements View.OnFocusChangeListener, View.OnClickListener, TextView.OnEditorActionListener {

    /**
     * Kept for the getSystemService call when the field gains focus.
     */
    private Context context;
    private LinearLayout linearLayout;
    private EditText et_phone;
    /**
     * Stays null until setNextView is called; Next is then consumed without moving focus.
     */
    private EditText nextView;


    public PhoneView(Context context) {
        this(context, null);
    }

    public PhoneView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public PhoneView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

    }

    /**
     * Must fill et_phone before any handler or accessor runs, which the constructor ensures.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.item_phone, this, true);
        linearLayout = findViewById(R.id.linear_item_phone);
        et_phone = findViewById(R.id.et_phone);

        linearLayout.setOnClickListener(this);
        et_phone.setOnClickListener(this);
        et_phone.setOnFocusChangeListener(this);
        et_phone.setOnEditorActionListener(this);

    }


    /**
     * Focusability is restored before requestFocus because onFocusChange clears it whenever the
     * field loses focus.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.linear_item_phone:
                et_phone.setFocusable(true);
                et_phone.setFocusableInTouchMode(true);
                et_phone.requestFocus();
                et_phone.findFocus();
                break;
            case R.id.et_phone:
                et_phone.setFocusable(true);
                et_phone.setFocusableInTouchMode(true);
                et_phone.requestFocus();
                et_phone.findFocus();
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {//获取焦点时，显示键盘
            //设置输入框光标位置
            et_phone.setSelection(getPhone().length());
            // v is the phone field, the only view this listener is attached to.
            InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null)
                manager.showSoftInput(v, InputMethodManager.SHOW_FORCED);
        } else {
            // This makes the next tap go through onClick to get focus back.
            et_phone.setFocusable(false);
            et_phone.setFocusableInTouchMode(false);

        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            if (nextView != null) {
                nextView.setFocusable(true);
                nextView.setFocusableInTouchMode(true);
                nextView.requestFocus();
                nextView.findFocus();
            }
            return true;
        }
        // Done and every other action id return false, so the keyboard's default handling applies.
        return false;
    }


    /**
     * 设置下一个焦点布局,焦点切换
     */
    public void setNextView(EditText view) {
        this.nextView = view;
    }

    /**
     * 获取电话号码
     *
     * @return phone 电话号码
     */
    public String getPhone() {
        return et_phone.getText().toString();
    }

    /**
     * 设置电话号码
     *
     * @param phone 电话号码
     */
    public void setPhone(String phone) {
        et_phone.setText(phone);

    }

    /**
     * Exposes the inner field, for example so another row can pass it to its own setNextView.
     */
    public EditText getEditText() {
        return et_phone;
    }


}

/*
 * Collects where a scanned device is installed. It shows the MAC and device id from the "data"
 * work order and has the user pick room, outer or public door; each choice shows only its own
 * input rows. The submit button is enabled for public doors, and for the other two only when floor
 * and door number are both non-empty. On submit the same work order is filled in and passed to a
 * new ConfirmWorkOrderFragment, which is added over this one. Butter Knife binds three views and
 * the click handler. The other views are looked up inside the two included layouts by getInitView,
 * which initData must call before anything uses them.
 */
package com.braviza.apartmentengineering.ui.module.main.binding.write;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.braviza.apartmentengineering.R;
import com.braviza.apartmentengineering.entity.WorkOrderEnum;
import com.braviza.apartmentengineering.entity.WorkOrderInfo;
import com.braviza.apartmentengineering.manager.UserManager;
import com.braviza.apartmentengineering.ui.base.BaseImmersiveActivity;
import com.braviza.apartmentengineering.ui.base.BaseImmersiveFragment;
import com.braviza.apartmentengineering.ui.module.main.binding.confirm.ConfirmWorkOrderFragment;
import com.braviza.apartmentengineering.utils.Utils;

/**
 * Class Note：区域定位
 */

public class WriteWorkOrderFragment extends BaseImmersiveFragment implements View.OnClickListener, View.OnFocusChangeListener {
    @BindView(R.id.btn_write_work_order)
    Button btn_write_work_order;
    @BindView(R.id.view_device_info)
    View view_device_info;
    @BindView(R.id.edit_show_door_info)
    View edit_show_door_info;
    private RadioGroup rg_door_type;
    private EditText et_floor;
    private EditText et_outer_door;
    private EditText et_door_number;
    private LinearLayout ll_floor;
    private LinearLayout ll_outer_door;
    private LinearLayout ll_door_number;
    private View view_edit_line_first;
    private View view_edit_line_second;
    private TextView tv_mac;
    private LinearLayout ll_device_mac;
    private TextView tv_device_id;
    private TextView tv_rescan;

    /**
     * Set in initUI; onFocusChange and jumpToConfirm use it without a null check.
     */
    private BaseImmersiveActivity baseImmersiveActivity;

    /**
     * Comes from the arguments; jumpToConfirm changes this same object, so it must be non-null
     * before submit.
     */
    private WorkOrderInfo workOrderInfo = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            workOrderInfo = (WorkOrderInfo) bundle.getSerializable("data");
        }
    }

    @NonNull
    @Override
    protected View initLayout(
            @NonNull LayoutInflater inflater, @NonNull ViewGroup rootView) {
        return inflater.inflate(R.layout.fragment_write_work_order, rootView, false);
    }

    @Override
    protected void initUI() {
        // The host activity is cached here because the toolbar, the keyboard service and the
        // fragment container id are all reached through it.
        baseImmersiveActivity = (BaseImmersiveActivity)getActivity();
        if (baseImmersiveActivity != null && !baseImmersiveActivity.isFinishing()) {
            setToolbarVisibility(true);
            baseImmersiveActivity.setToolbarTitle(R.string.binding_device);
            baseImmersiveActivity.setToolbarLeftIcon(R.drawable.ic_back);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (baseImmersiveActivity != null && !baseImmersiveActivity.isFinishing()) {
                setToolbarVisibility(true);
                baseImmersiveActivity.setToolbarTitle(R.string.binding_device);
                baseImmersiveActivity.setToolbarLeftIcon(R.drawable.ic_back);
            }
            // Passing the checked radio button back to onWriteClick restores the row visibility
            // and button state for the current door type after the confirm screen is closed.
            View button = edit_show_door_info.findViewById(rg_door_type.getCheckedRadioButtonId());
            onWriteClick(button);
        }
    }

    @Override
    protected void initData() {
        getInitView();
        if(workOrderInfo != null){
            tv_mac.setText(workOrderInfo.getMacAddress());
            tv_device_id.setText(workOrderInfo.getDeviceId());
        }
        // All input rows stay hidden until a door type is picked; only the rescan link is shown.
        tv_rescan.setVisibility(View.VISIBLE);
        ll_floor.setVisibility(View.GONE);
        ll_outer_door.setVisibility(View.GONE);
        ll_door_number.setVisibility(View.GONE);
        view_edit_line_first.setVisibility(View.GONE);
        view_edit_line_second.setVisibility(View.GONE);

        // Watchers are added to floor and door number only; the outer door field never changes the
        // button state.
        et_floor.addTextChangedListener(floorWatcher);
        et_door_number.addTextChangedListener(doorNumberWatcher);
        // The button starts disabled unless both fields already have text. For example, empty
        // fields give isButtonClick(false).
        if (TextUtils.isEmpty(et_floor.getText()) || TextUtils.isEmpty(et_door_number.getText())) {
            isButtonClick(false);
        } else {
            isButtonClick(true);
        }
    }

    private void getInitView() {
        tv_mac = view_device_info.findViewById(R.id.tv_mac);
        ll_device_mac = view_device_info.findViewById(R.id.ll_device_mac);
        tv_device_id = view_device_info.findViewById(R.id.tv_mac_address);
        tv_rescan = view_device_info.findViewById(R.id.tv_rescan);
        et_floor = edit_show_door_info.findViewById(R.id.et_floor);
        et_outer_door = edit_show_door_info.findViewById(R.id.et_outer_door);
        et_door_number = edit_show_door_info.findViewById(R.id.et_door_number);
        ll_floor = edit_show_door_info.findViewById(R.id.ll_floor);
        ll_outer_door = edit_show_door_info.findViewById(R.id.ll_outer_door);
        ll_door_number = edit_show_door_info.findViewById(R.id.ll_door_number);

        rg_door_type = edit_show_door_info.findViewById(R.id.rg_door_type);
        view_edit_line_first = edit_show_door_info.findViewById(R.id.view_edit_line_first);
        view_edit_line_second = edit_show_door_info.findViewById(R.id.view_edit_line_second);
        // getDimension returns pixels as a float, and the int cast drops the fraction; the bottom
        // margin is zero.
        Utils.setMargins(ll_device_mac,
                (int) getResources().getDimension(R.dimen.dp_14),
                (int) getResources().getDimension(R.dimen.dp_15),
                (int) getResources().getDimension(R.dimen.dp_14),
                0);
        // Clicks and focus changes on the three fields go to this fragment's onClick and
        // onFocusChange.
        et_floor.setOnClickListener(this);
        et_outer_door.setOnClickListener(this);
        et_door_number.setOnClickListener(this);
        et_floor.setOnFocusChangeListener(this);
        et_outer_door.setOnFocusChangeListener(this);
        et_door_number.setOnFocusChangeListener(this);
    }

    @NonNull
    @Override
    public String getFragmentName() {
        return WriteWorkOrderFragment.class.getSimpleName();
    }


    @OnClick({R.id.rb_room_door, R.id.rb_outer_door, R.id.rb_public_door, R.id.tv_rescan, R.id.btn_write_work_order})
    public void onWriteClick(View view) {
        // Everything is hidden first, so each case only has to turn on its own rows and no rows
        // stay visible from an earlier choice.
        ll_floor.setVisibility(View.GONE);
        ll_outer_door.setVisibility(View.GONE);
        ll_door_number.setVisibility(View.GONE);
        view_edit_line_first.setVisibility(View.GONE);
        view_edit_line_second.setVisibility(View.GONE);

        switch (view.getId()) {
            // Room door uses all three fields and both divider lines, but the button still depends
            // only on floor and door number.
            case R.id.rb_room_door:
                ll_floor.setVisibility(View.VISIBLE);
                ll_outer_door.setVisibility(View.VISIBLE);
                ll_door_number.setVisibility(View.VISIBLE);
                view_edit_line_first.setVisibility(View.VISIBLE);
                view_edit_line_second.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(et_floor.getText()) || TextUtils.isEmpty(et_door_number.getText())) {
                    isButtonClick(false);

                } else {
                    isButtonClick(true);

                }
                break;
            // Outer door shows floor and door number with the first divider line, and no outer
            // door field.
            case R.id.rb_outer_door:
                ll_floor.setVisibility(View.VISIBLE);
                ll_door_number.setVisibility(View.VISIBLE);
                view_edit_line_first.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(et_floor.getText()) || TextUtils.isEmpty(et_door_number.getText())) {
                    isButtonClick(false);

                } else {
                    isButtonClick(true);

                }
                break;
            // Public door needs no input, so the button is enabled at once with every row hidden.
            case R.id.rb_public_door:
                isButtonClick(true);

                break;
            case R.id.tv_rescan:
                // Rescan leaves this screen through the inherited back handling.
                onBackPressed();
                break;
            case R.id.btn_write_work_order:
                jumpToConfirm();

                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping a field makes it focusable and focuses it, and the focus change then shows
            // the keyboard through onFocusChange.
            case R.id.et_floor:
                et_floor.setFocusable(true);
                et_floor.setFocusableInTouchMode(true);
                et_floor.requestFocus();
                et_floor.findFocus();
                break;
            case R.id.et_outer_door:
                et_outer_door.setFocusable(true);
                et_outer_door.setFocusableInTouchMode(true);
                et_outer_door.requestFocus();
                et_outer_door.findFocus();
                break;
            case R.id.et_door_number:
                et_door_number.setFocusable(true);
                et_door_number.setFocusableInTouchMode(true);
                et_door_number.requestFocus();
                et_door_number.findFocus();

                break;

            default:
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The keyboard is only ever shown here; losing focus does nothing.
        if (hasFocus) {
            InputMethodManager imm = (InputMethodManager) baseImmersiveActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
            }
        }
    }

    private TextWatcher floorWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The same check runs after a change to either field. A floor of "3" with an empty
            // door number gives false, and filling the door number then gives true.
            if (TextUtils.isEmpty(et_floor.getText()) || TextUtils.isEmpty(et_door_number.getText())) {
                isButtonClick(false);
            } else {
                isButtonClick(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextWatcher doorNumberWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (TextUtils.isEmpty(et_floor.getText()) || TextUtils.isEmpty(et_door_number.getText())) {
                isButtonClick(false);

            } else {
                isButtonClick(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void jumpToConfirm() {

        // Type and store are set before the door fields, whatever door type is chosen.
        workOrderInfo.setWorkOrderType(WorkOrderEnum.WorkOrderType.SUBMIT);
        workOrderInfo.setStore(UserManager.getInstance().getStore());
        switch (rg_door_type.getCheckedRadioButtonId()) {
            // Public door sets only the type, so floor, outer door and door number keep whatever
            // values the object already had.
            case R.id.rb_public_door:

                workOrderInfo.setDoorType(WorkOrderEnum.RegionType.PUBLIC_DOOR);
                break;
            case R.id.rb_outer_door:
                workOrderInfo.setDoorType(WorkOrderEnum.RegionType.OUTER_DOOR);
                workOrderInfo.setFloor(et_floor.getText().toString());
                workOrderInfo.setDoorNumber(et_door_number.getText().toString());
                break;
            case R.id.rb_room_door:
                workOrderInfo.setDoorType(WorkOrderEnum.RegionType.ROOM_DOOR);
                workOrderInfo.setFloor(et_floor.getText().toString());
                workOrderInfo.setOuterDoor(et_outer_door.getText().toString());
                workOrderInfo.setDoorNumber(et_door_number.getText().toString());
                break;
            // With no radio button checked the id is -1 and the door type is left unchanged.
            default:
                break;
        }

        ConfirmWorkOrderFragment confirmWorkOrderFragment = new ConfirmWorkOrderFragment();
        Bundle bundle = new Bundle();
        // The confirm fragment reads this same "data" key in its onAttach.
        bundle.putSerializable("data", workOrderInfo);
        confirmWorkOrderFragment.setArguments(bundle);
        // The new fragment goes into the activity's fragment container, and this fragment is
        // passed along with it; onHiddenChanged restores this one when it is shown again.
        readyGoAdd(baseImmersiveActivity.getFragmentId(), this, confirmWorkOrderFragment);
    }

    /**
     * Disabling both sets the button not clickable and switches it to the grey background and
     * text; enabling restores the colored background and dark text.
     */
    private void isButtonClick(boolean click) {
        if (click) {
            btn_write_work_order.setClickable(true);
            btn_write_work_order.setBackground(getResources().getDrawable(R.drawable.bg_button_color_fed130));
            btn_write_work_order.setTextColor(getResources().getColor(R.color.color_3B392C));
        } else {
            btn_write_work_order.setClickable(false);
            btn_write_work_order.setBackground(getResources().getDrawable(R.drawable.bg_button_color_e5e5e5));
            btn_write_work_order.setTextColor(getResources().getColor(R.color.color_999999));
        }
    }
}

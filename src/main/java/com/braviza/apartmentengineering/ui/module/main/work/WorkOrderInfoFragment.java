/*
 * Shows one work order's device, door and abnormal-reason details in a shared layout, with
 * subclasses supplying the order through getWorkOrderInfo. initData creates a presenter, looks up
 * the nested views, then shows or hides sections by order type and door type. Pressing the order
 * button stamps the current account and store onto the order and passes it to the presenter, which
 * shows a loading message and sends the device binding.
 */
package com.braviza.apartmentengineering.ui.module.main.work;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.braviza.apartmentengineering.R;
import com.braviza.apartmentengineering.entity.WorkOrderInfo;
import com.braviza.apartmentengineering.manager.UserManager;
import com.braviza.apartmentengineering.ui.base.BaseImmersiveActivity;
import com.braviza.apartmentengineering.ui.base.BaseImmersiveFragment;

public abstract class WorkOrderInfoFragment extends BaseImmersiveFragment implements WorkOrderContract.IWorkOrderView {

    @BindView(R.id.ll_warn_tips)
    protected LinearLayout ll_warn_tips;

    @BindView(R.id.view_device_info)
    protected View view_device_info;

    @BindView(R.id.view_first_line)
    protected View view_first_line;

    @BindView(R.id.ll_door_info)
    protected LinearLayout ll_door_info;

    @BindView(R.id.view_show_door_info)
    protected View view_show_door_info;

    @BindView(R.id.view_second_line)
    protected View view_second_line;

    @BindView(R.id.view_abnormal_reason)
    protected View view_abnormal_reason;

    @BindView(R.id.btn_work_order_info)
    protected Button btn_work_order_info;

    /**
     * Set from getWorkOrderInfo in initData, then read by the click handler and handed to the
     * presenter and model, which change its type and time on this same object.
     */
    protected WorkOrderInfo workOrderInfo;
    private WorkOrderPresenter workOrderPresenter;

    protected BaseImmersiveActivity baseImmersiveActivity;

    private View view_device_info_line;

    /**
     * These views sit inside the included device, door and reason containers and are filled by
     * getInitView rather than by annotation binding.
     */
    private TextView tv_store;
    private TextView tv_door_type;
    private TextView tv_floor;
    private TextView tv_outer_door;
    private TextView tv_door_number;
    private TextView tv_specific_reason;
    private TextView tv_create_time;

    private LinearLayout ll_floor;
    private LinearLayout ll_outer_door;
    private LinearLayout ll_door_number;

    private LinearLayout ll_abnormal_reason_title;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not a BaseImmersiveActivity, so this
        // fragment can only be attached to such activities.
        baseImmersiveActivity = (BaseImmersiveActivity) context;
    }

    @NonNull
    @Override
    protected View initLayout(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return inflater.inflate(R.layout.fragment_work_order_info, container, false);
    }

    @Override
    protected void initUI() {
        //找到设备信息，然后把分割线显示出来
        View view = view_device_info.findViewById(R.id.view_device_info_line);
        // Shows view_device_info_line in the device block, while getInitView hides a different
        // view, view_device_info_divide_line, in the same block.
        view.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        // The presenter must exist before the button is usable, since onWorkOrderInfoClick calls
        // it directly.
        workOrderPresenter = new WorkOrderPresenter(this);
        //各页面共用控件和逻辑处理
        getInitView();
        workOrderInfo = getWorkOrderInfo();
        // With no order, the whole block is skipped and the layout keeps its default visibility
        // and empty texts.
        if (workOrderInfo != null) {
            TextView tv_mac = view_device_info.findViewById(R.id.tv_mac);
            tv_mac.setText(workOrderInfo.getMacAddress());
            TextView tv_deviceId = view_device_info.findViewById(R.id.tv_mac_address);
            tv_deviceId.setText(workOrderInfo.getDeviceId());
            //根据不同的工单类型显示不同布局
            switch (workOrderInfo.getWorkOrderType()) {
                // UNDONE shows door details, reason and creation time and keeps the button
                // visible, so the binding can be sent again.
                case UNDONE:
                    //根据不同的列表跳转  显示的数据不同
                    setDoorType();
                    //设置不合格原因的数据
                    tv_specific_reason.setText(workOrderInfo.getAbnormalReason());
                    //设置创建时间
                    tv_create_time.setText(workOrderInfo.getCreateTime());
                    break;
                // COMPLETED shows door details and time but hides the reason title row and the
                // button; the reason text itself is left unset.
                case COMPLETED:
                    setDoorType();
                    //不显示不合格原因的标题信息
                    ll_abnormal_reason_title.setVisibility(View.GONE);
                    //隐藏掉重传按钮
                    btn_work_order_info.setVisibility(View.GONE);
                    //设置创建时间
                    tv_create_time.setText(workOrderInfo.getCreateTime());
                    break;
                // ABNORMAL skips setDoorType: the door section, its container and the first
                // divider are hidden, and the button is hidden so the order cannot be sent from
                // here.
                case ABNORMAL:
                    //显示不合格的原因
                    tv_specific_reason.setText(workOrderInfo.getAbnormalReason());
                    //不显示地址信息和第一个横线
                    ll_door_info.setVisibility(View.GONE);
                    view_show_door_info.setVisibility(View.GONE);
                    view_first_line.setVisibility(View.GONE);
                    btn_work_order_info.setVisibility(View.GONE);
                    tv_create_time.setText(workOrderInfo.getCreateTime());
                    break;
                // SUBMIT hides the whole reason-and-time block and shows the warning tips, leaving
                // the button visible so the order can be submitted; no creation time is set.
                case SUBMIT:
                    setDoorType();
                    view_abnormal_reason.setVisibility(View.GONE);
                    ll_warn_tips.setVisibility(View.VISIBLE);
                    break;
                default:break;
            }
        }
    }

    /**
     * 初始化数据的时候，相同的控件都获取出来，不允许在子类中重复
     * 写findViewById的语句，只对差异化的控件获取即可
     */
    private void getInitView() {
        view_device_info_line = view_device_info.findViewById(R.id.view_device_info_divide_line);
        tv_store = view_show_door_info.findViewById(R.id.tv_store);
        tv_door_type = view_show_door_info.findViewById(R.id.tv_door_type);
        tv_floor = view_show_door_info.findViewById(R.id.tv_floor);
        tv_outer_door = view_show_door_info.findViewById(R.id.tv_outer_door);
        tv_door_number = view_show_door_info.findViewById(R.id.tv_door_number);

        tv_specific_reason = view_abnormal_reason.findViewById(R.id.tv_specific_reason);
        tv_create_time = view_abnormal_reason.findViewById(R.id.tv_create_time);

        ll_floor = view_show_door_info.findViewById(R.id.ll_floor);
        ll_outer_door = view_show_door_info.findViewById(R.id.ll_outer_door);
        ll_door_number = view_show_door_info.findViewById(R.id.ll_door_number);

        ll_abnormal_reason_title = view_abnormal_reason.findViewById(R.id.ll_abnormal_reason_title);

        // Hides the device block's divider for every order type, after initUI has made the other
        // line in that block visible.
        view_device_info_line.setVisibility(View.GONE);
    }

    /**
     * 区分三个不同的门类型设置不同数据
     */
    private void setDoorType() {
        // The store is set for any door type; an unmatched door type leaves the type label and all
        // door rows as the layout defines them.
        tv_store.setText(workOrderInfo.getStore());
        switch (workOrderInfo.getDoorType()) {
            // For a public door only store and type are shown: the floor, outer door and door
            // number rows are hidden.
            case PUBLIC_DOOR:
                tv_door_type.setText(getString(R.string.public_door));
                //隐藏掉第二个分割线和下面的部分信息
                ll_floor.setVisibility(View.GONE);
                ll_outer_door.setVisibility(View.GONE);
                ll_door_number.setVisibility(View.GONE);
                view_second_line.setVisibility(View.GONE);
                break;
            // Outer and room doors differ only in the type label; both fill the floor rows through
            // setDoorInfo, and all three matched cases hide view_second_line.
            case OUTER_DOOR:
                tv_door_type.setText(getString(R.string.outer_door_without));
                setDoorInfo();
                view_second_line.setVisibility(View.GONE);
                break;
            case ROOM_DOOR:
                tv_door_type.setText(getString(R.string.room_door));
                setDoorInfo();
                view_second_line.setVisibility(View.GONE);
                break;
            default:break;
        }
    }


    /**
     * 设置门的类型的时候对楼层信息进行处理
     */
    private void setDoorInfo() {
        tv_floor.setText(workOrderInfo.getFloor());
        // A null or empty outer door shows the R.string.no text instead of a blank field, while
        // floor and door number are set as given even when empty.
        if (!TextUtils.isEmpty(workOrderInfo.getOuterDoor())) {
            tv_outer_door.setText(workOrderInfo.getOuterDoor());
        }else {
            tv_outer_door.setText(getString(R.string.no));
        }
        tv_door_number.setText(workOrderInfo.getDoorNumber());
    }

    /**
     * 重新构造workorderInfo对象
     */
    protected abstract WorkOrderInfo getWorkOrderInfo();

    @OnClick({R.id.btn_work_order_info})
    public void onWorkOrderInfoClick(View view) {
        // Only this ID is bound to the handler, so the check holds for every click routed here.
        if (view.getId() == R.id.btn_work_order_info) {
            // The signed-in account and store from UserManager are written onto the order just
            // before sending, replacing whatever the subclass put there.
            workOrderInfo.setUserName(UserManager.getInstance().getAccount());
            workOrderInfo.setStoreId(UserManager.getInstance().getStoreId());
            workOrderPresenter.bindDevice(workOrderInfo);
        }
    }
}

/*
 * Binds one WorkOrderInfo to a list row: its creation time, a reason line that depends on the
 * order type, and its MAC address. Abnormal orders show their abnormal reason, and all others show
 * the door kind, followed by the door number for outer and room doors.
 */
package com.braviza.apartmentengineering.ui.module.main.record.pager;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.braviza.apartmentengineering.R;
import com.braviza.apartmentengineering.entity.WorkOrderEnum;
import com.braviza.apartmentengineering.entity.WorkOrderInfo;

/**
 * @describe adapter
 * @fileName WorkOrderPagerFragmentAdapter
 */
public class WorkOrderPagerFragmentAdapter extends BaseQuickAdapter<WorkOrderInfo, BaseViewHolder> {

    /**
     * Used only to look up the door label strings in convert.
     */
    private Context context;

    WorkOrderPagerFragmentAdapter(int layoutResId, Context context) {
        super(layoutResId);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkOrderInfo item) {
        // Each single space in the time becomes three spaces, which widens the gap; for example,
        // "a b" becomes "a   b".
        helper.setText(R.id.tv_time, item.getCreateTime().replace(" ", "   "));
        if (item.getWorkOrderType() == WorkOrderEnum.WorkOrderType.ABNORMAL) {
            helper.setText(R.id.tv_reason_title, R.string.abnormal_reason);
            helper.setText(R.id.tv_reason_content, item.getAbnormalReason());
        } else {
            helper.setText(R.id.tv_reason_title, R.string.door);
            StringBuffer bufferDoor = new StringBuffer();
            // A public door gets no number appended, and a door type outside the three cases
            // leaves the buffer empty, so the row shows blank content.
            switch (item.getDoorType()) {
                case PUBLIC_DOOR:
                    bufferDoor.append(context.getString(R.string.public_door));
                    break;
                case OUTER_DOOR:
                    bufferDoor.append(context.getString(R.string.outer_door_without));
                    bufferDoor.append(" , ");
                    bufferDoor.append(item.getDoorNumber());
                    break;
                case ROOM_DOOR:
                    bufferDoor.append(context.getString(R.string.room_door));
                    bufferDoor.append(" , ");
                    bufferDoor.append(item.getDoorNumber());
                    break;
                default:
                    break;
            }

            helper.setText(R.id.tv_reason_content, bufferDoor);
        }
        helper.setText(R.id.tv_mac_address, item.getMacAddress());


    }
}

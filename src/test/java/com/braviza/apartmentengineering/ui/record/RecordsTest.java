/*
 * Drives the work-order records screen end to end. Orders are first inserted into WorkOrderData;
 * the test then logs in, opens the records from the main screen, and reads the tab counts, the
 * three pager lists and the detail screen. The helpers find a tab's pager fragment by its
 * "position" argument. They wait for its list to be shown, and for a row to be laid out, before
 * anything is read, so each read follows the steps before it. Every inserted order shares the same
 * door, lock and key fields; only store, type, MAC, time and reason vary.
 */
package com.braviza.apartmentengineering.ui.record;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.braviza.apartmentengineering.AppTest;
import com.braviza.apartmentengineering.R;
import com.braviza.apartmentengineering.data.WorkOrderData;
import com.braviza.apartmentengineering.entity.WorkOrderEnum;
import com.braviza.apartmentengineering.entity.WorkOrderInfo;
import com.braviza.apartmentengineering.ui.module.main.MainActivity;
import com.braviza.apartmentengineering.ui.module.main.binding.ScanFragment;
import com.braviza.apartmentengineering.ui.module.main.record.WorkOrderFragment;
import com.braviza.apartmentengineering.ui.module.main.record.detail.WorkOrderInfoDetailFragment;
import com.braviza.apartmentengineering.ui.module.main.record.pager.WorkOrderPagerFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;

import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;

public class RecordsTest extends AppTest {

    @Test
    public void recordsListTheApartmentsOrdersAndAnUndoneOneIsSentAgain() {
        // Three orders go to store 1 and one to store 2. The counts below show 2 undone and 1
        // abnormal, so the store-2 order is not listed after this login.
        order(1, WorkOrderEnum.WorkOrderType.UNDONE, "AA:BB:CC:DD:EE:01", "2026-12-01 09:00:00", null);
        order(1, WorkOrderEnum.WorkOrderType.UNDONE, "AA:BB:CC:DD:EE:02", "2026-12-02 09:00:00", null);
        order(1, WorkOrderEnum.WorkOrderType.ABNORMAL, null, "2026-12-03 09:00:00", "Scan failed");
        order(2, WorkOrderEnum.WorkOrderType.UNDONE, "AA:BB:CC:DD:EE:05", "2026-12-04 09:00:00", null);
        MainActivity main = loginToMain(0);
        click(main, R.id.fl_work_order);
        WorkOrderFragment records = shown(main, WorkOrderFragment.class);
        View screen = records.getView();
        assertEquals("Undone (2)", text(screen, R.id.tv_word_order_undone));
        assertEquals("Completed (0)", text(screen, R.id.tv_word_order_completed));
        assertEquals("Abnormal (1)", text(screen, R.id.tv_word_order_abnormal));

        // Undone is page 0. Its first row is EE:02, created a day after EE:01, so the list puts
        // the newest order first.
        RecyclerView undone = list(records, 0);
        assertEquals("AA:BB:CC:DD:EE:02", text(row(undone, 0), R.id.tv_mac_address));
        // The shown time has three spaces between the date and the clock time.
        assertEquals("2026-12-02   09:00:00", text(row(undone, 0), R.id.tv_time));
        // An undone order with no reason shows its door type and door number (201, set in order)
        // joined by " , ".
        assertEquals(main.getString(R.string.outer_door_without) + " , 201", text(row(undone, 0), R.id.tv_reason_content));
        // Selecting the completed tab marks it. Page 1 has no completed orders, so it shows the
        // empty text as its only row.
        click(main, R.id.rl_word_order_completed);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.view_word_order_completed).getVisibility());
        assertEquals(main.getString(R.string.tem_completed), text(row(list(records, 1), 0), R.id.tv_empty));
        ((android.support.v4.view.ViewPager) screen.findViewById(R.id.vp_work_order)).setCurrentItem(2);
        // Moving the pager to page 2 directly, without a tab click, still marks the abnormal tab.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.view_word_order_abnormal).getVisibility());
        assertEquals("Scan failed", text(row(list(records, 2), 0), R.id.tv_reason_content));

        // pulling down reloads the page
        order(1, WorkOrderEnum.WorkOrderType.ABNORMAL, null, "2026-12-05 09:00:00", "No lock");
        // Imitates a pull: the list's parent is the SwipeRefreshLayout, which is set refreshing,
        // and then the page's own listener is called. Afterwards the list holds the old abnormal
        // order and the newly inserted one.
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) list(records, 2).getParent();
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) page(records, 2)).onRefresh();
        assertEquals(2, list(records, 2).getAdapter().getItemCount());

        // the newest undone order is sent again from its detail
        click(main, R.id.rl_word_order_undone);
        // Row 0 of the undone list is EE:02, the newest undone order.
        row(list(records, 0), 0).performClick();
        WorkOrderInfoDetailFragment detail = shown(main, WorkOrderInfoDetailFragment.class);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_toolbar_right).getVisibility());
        // Sending from the detail returns to the records screen. The server then holds a binding
        // for EE:02 with its door number, and the order moves from undone to completed.
        click(main, R.id.btn_work_order_info);
        shown(main, WorkOrderFragment.class);
        assertEquals("201", server.binding("AA:BB:CC:DD:EE:02").get("doorNumber"));
        assertEquals("Undone (1)", text(screen, R.id.tv_word_order_undone));
        assertEquals("Completed (1)", text(screen, R.id.tv_word_order_completed));
        assertEquals(1, list(records, 0).getAdapter().getItemCount());
        assertEquals("AA:BB:CC:DD:EE:02", text(row(list(records, 1), 0), R.id.tv_mac_address));
    }

    @Test
    public void detailsShowWhatTheirTypeHasAndUndoneOnesRebind() {
        // One order of each type, so row 0 of each tab is that order.
        order(1, WorkOrderEnum.WorkOrderType.ABNORMAL, "AA:BB:CC:DD:EE:07", "2026-12-03 09:00:00", "No lock");
        order(1, WorkOrderEnum.WorkOrderType.COMPLETED, "AA:BB:CC:DD:EE:08", "2026-12-03 10:00:00", null);
        order(1, WorkOrderEnum.WorkOrderType.UNDONE, "AA:BB:CC:DD:EE:09", "2026-12-03 11:00:00", "Not logged in");
        MainActivity main = loginToMain(0);
        click(main, R.id.fl_work_order);
        WorkOrderFragment records = shown(main, WorkOrderFragment.class);

        click(main, R.id.rl_word_order_abnormal);
        row(list(records, 2), 0).performClick();
        View abnormal = shown(main, WorkOrderInfoDetailFragment.class).getView();
        assertEquals("No lock", text(abnormal, R.id.tv_specific_reason));
        // An abnormal detail shows its reason but neither the door info nor the send button.
        assertEquals(View.GONE, abnormal.findViewById(R.id.ll_door_info).getVisibility());
        assertEquals(View.GONE, abnormal.findViewById(R.id.btn_work_order_info).getVisibility());
        main.onBackPressed();

        click(main, R.id.rl_word_order_completed);
        row(list(records, 1), 0).performClick();
        View completed = shown(main, WorkOrderInfoDetailFragment.class).getView();
        // A completed detail shows the door type and number and hides the abnormal reason title.
        assertEquals(main.getString(R.string.outer_door_without), text(completed, R.id.tv_door_type));
        assertEquals("201", text(completed, R.id.tv_door_number));
        assertEquals(View.GONE, completed.findViewById(R.id.ll_abnormal_reason_title).getVisibility());
        assertEquals(View.GONE, completed.findViewById(R.id.btn_work_order_info).getVisibility());
        main.onBackPressed();

        click(main, R.id.rl_word_order_undone);
        row(list(records, 0), 0).performClick();
        View undone = shown(main, WorkOrderInfoDetailFragment.class).getView();
        assertEquals("Not logged in", text(undone, R.id.tv_specific_reason));
        // Only the undone detail offers the send button. Its toolbar action opens the scan screen
        // to bind again.
        assertEquals(View.VISIBLE, undone.findViewById(R.id.btn_work_order_info).getVisibility());
        click(main, R.id.tv_toolbar_right);
        shown(main, ScanFragment.class);
    }

    @Test
    public void ordersComeTwentyAtATimeNewestFirstAndEachOnce() {
        // MAC endings run from EE:00 to EE:2C (44 in hex). Times step one hour apart, from day 1
        // hour 0 for i = 0 to day 2 hour 20 for i = 44, so i = 44 is the newest.
        for (int i = 0; i < 45; i++) {
            order(1, WorkOrderEnum.WorkOrderType.UNDONE, String.format(Locale.US, "AA:BB:CC:DD:EE:%02X", i),
                    String.format(Locale.US, "2026-11-%02d %02d:00:00", 1 + i / 24, i % 24), null);
        }
        MainActivity main = loginToMain(0);
        click(main, R.id.fl_work_order);
        RecyclerView undone = list(shown(main, WorkOrderFragment.class), 0);
        // The first load gives 20 rows. Scrolling the last row into view asks for the next 20, and
        // a second scroll brings the remaining 5.
        assertEquals(20, undone.getAdapter().getItemCount());
        scrollToEnd(undone);
        waitFor(() -> undone.getAdapter().getItemCount() == 40);
        scrollToEnd(undone);
        waitFor(() -> undone.getAdapter().getItemCount() == 45);
        List<WorkOrderInfo> rows = ((BaseQuickAdapter<WorkOrderInfo, ?>) undone.getAdapter()).getData();
        // Rows are newest first across all pages, and 45 distinct MACs show that no page repeated
        // a row.
        assertEquals("AA:BB:CC:DD:EE:2C", rows.get(0).getMacAddress());
        assertEquals("AA:BB:CC:DD:EE:00", rows.get(44).getMacAddress());
        assertEquals(45, rows.stream().map(WorkOrderInfo::getMacAddress).distinct().count());
    }

    /**
     * Inserts an order with a fixed user, device, outer door on floor 2, door 201, lock identity,
     * firmware, keys and admin password. Only the parameters vary, and mac and reason may be null.
     */
    private static void order(int storeId, WorkOrderEnum.WorkOrderType type, String mac, String time, String reason) {
        WorkOrderInfo order = new WorkOrderInfo();
        order.setUserName("installer01");
        order.setStoreId(storeId);
        order.setStore("Harbour Apartments " + storeId);
        order.setWorkOrderType(type);
        order.setMacAddress(mac);
        order.setDeviceId("D1");
        order.setDoorType(WorkOrderEnum.RegionType.OUTER_DOOR);
        order.setFloor("2");
        order.setDoorNumber("201");
        order.setCreateTime(time);
        order.setAbnormalReason(reason);
        order.setLockMcu("UID1");
        order.setFirmware("V1.0.3");
        order.setLockSkey("00112233445566778899AABBCCDDEEFF");
        order.setLockSkeyIv("FFEEDDCCBBAA99887766554433221100");
        order.setAdminPwd("123456");
        WorkOrderData.getInstance().insertWorkOrderInfo(order);
    }

    /**
     * Searches the records fragment's child fragments for the pager page whose "position" argument
     * matches, and fails the test when none does.
     */
    private static Fragment page(WorkOrderFragment records, int position) {
        for (Fragment page : records.getChildFragmentManager().getFragments()) {
            if (page instanceof WorkOrderPagerFragment && page.getArguments().getInt("position") == position) {
                return page;
            }
        }
        throw new AssertionError("no page " + position);
    }

    /**
     * Waits until that page has a view and the view is shown, then returns the page's list.
     */
    private static RecyclerView list(WorkOrderFragment records, int position) {
        waitFor(() -> {
            View view = page(records, position).getView();
            return view != null && view.isShown();
        });
        return page(records, position).getView().findViewById(R.id.rv_work_order_pager);
    }

    /**
     * Waits until the list has laid out a holder for that adapter position, which is null before
     * layout, then returns the holder's row view.
     */
    private static View row(RecyclerView list, int position) {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}

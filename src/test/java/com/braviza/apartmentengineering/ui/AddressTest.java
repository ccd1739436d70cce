/*
 * Drives the apartment list after login. Pages of 20 rows load as the list is scrolled, until all
 * 50 rows are there. A pull to refresh reloads only the first page. A page that failed while the
 * stub server was down is asked for again once the server is back. Choosing a row stores that
 * apartment as the user's store and opens the main screen, which shows it.
 */
package com.braviza.apartmentengineering.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.braviza.apartmentengineering.AppTest;
import com.braviza.apartmentengineering.R;
import com.braviza.apartmentengineering.entity.AddressInfo;
import com.braviza.apartmentengineering.manager.UserManager;
import com.braviza.apartmentengineering.ui.module.login.LoginActivity;
import com.braviza.apartmentengineering.ui.module.main.MainActivity;
import com.braviza.apartmentengineering.ui.module.main.MainFragment;
import com.braviza.apartmentengineering.ui.module.main.address.AddressFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;

import java.util.List;

import stubs.server.InstallServer;

import static org.junit.Assert.assertEquals;

public class AddressTest extends AppTest {

    @Test
    public void pagesLoadUntilTotalCountAndTheChosenRowOpensMain() throws Exception {
        // With the first-login flag cleared, login goes straight to the list and skips the
        // specification screen.
        UserManager.getInstance().setFirst(false);
        LoginActivity activity = launch();
        login(activity, "installer01", "123456");
        AddressFragment fragment = shown(activity, AddressFragment.class);
        RecyclerView list = activity.findViewById(R.id.rv_address);
        waitFor(() -> list.getAdapter().getItemCount() == 20);

        // pulling down reloads page 1
        SwipeRefreshLayout refresh = activity.findViewById(R.id.srl_address);
        refresh.setRefreshing(true);
        fragment.onRefresh();
        waitFor(() -> !refresh.isRefreshing());
        assertEquals(20, list.getAdapter().getItemCount());

        // a page that fails to load is asked for again
        server.stop();
        // The server is down, so this page load fails. Waiting until the adapter stops loading
        // makes sure the failure has finished before the server restarts.
        scrollToEnd(list);
        waitFor(() -> !((BaseQuickAdapter<?, ?>) list.getAdapter()).isLoading());
        server.start(InstallServer.PORT);
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == 40);
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == 50);
        // The second page brings the count to 40 and the third adds the last 10 for 50. This
        // further scroll, given a second of time, must add nothing because the total has been
        // reached.
        scrollToEnd(list);
        advance(1);
        assertEquals(50, list.getAdapter().getItemCount());
        List<AddressInfo> rows = ((BaseQuickAdapter<AddressInfo, ?>) list.getAdapter()).getData();
        // Rows are zero-based, so index 20 is the 21st apartment, the first row of page two.
        assertEquals("Harbour Apartments 21", rows.get(20).getStoreName());
        assertEquals("Harbour Apartments 50", rows.get(49).getStoreName());

        // Position 22 is the 23rd row, so the stored store name and id both end in 23.
        MainActivity main = openRow(activity, 22);
        assertEquals("Harbour Apartments 23", UserManager.getInstance().getStore());
        assertEquals(23, UserManager.getInstance().getStoreId());
        shown(main, MainFragment.class);
        assertEquals("Harbour Apartments 23", text(main.getWindow().getDecorView(), R.id.tv_main_address));
    }
}

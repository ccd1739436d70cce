/*
 * Shows a paged, pull-to-refresh list of store addresses and saves the store the user taps. The
 * request path runs AddressPresenter.getAddressList, then AddressModel, then back through the
 * presenter into getAddressListSuccess or onApiRequestFail. currentPage and isLoadMore are shared
 * between the refresh, load-more and failure callbacks. The fragment assumes pages of 20 items to
 * decide whether more can be loaded, which must match the presenter's page size. Tapping a row
 * writes the store into UserManager and restarts MainActivity.
 */
package com.braviza.apartmentengineering.ui.module.main.address;

import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.braviza.apartmentengineering.R;
import com.braviza.apartmentengineering.entity.AddressInfo;
import com.braviza.apartmentengineering.manager.UserManager;
import com.braviza.apartmentengineering.ui.base.BaseImmersiveActivity;
import com.braviza.apartmentengineering.ui.base.BaseImmersiveFragment;
import com.braviza.apartmentengineering.ui.module.main.MainActivity;

import java.util.List;

/**
 * description：选择地址
 */
public class AddressFragment extends BaseImmersiveFragment implements BaseQuickAdapter.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, AddressContract.IAddressView {
    @BindView(R.id.rv_address)
    RecyclerView rv_address;
    @BindView(R.id.srl_address)
    SwipeRefreshLayout srl_address;
    /**
     * Page most recently requested. It is reset to 1 on refresh, incremented on load-more and
     * rolled back by one when a load-more request fails.
     */
    private int currentPage = 1;    //当前页
    private BaseImmersiveActivity baseImmersiveActivity;
    private AddressAdapter addressAdapter;  //地址列表

    private AddressPresenter addressPresenter;
    //是否是加载更多
    private boolean isLoadMore = false;

    @NonNull
    @Override
    protected View initLayout(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return inflater.inflate(R.layout.fragment_address, container, false);
    }

    @Override
    protected void initUI() {
        baseImmersiveActivity = ((BaseImmersiveActivity) getActivity());
        setToolbarVisibility(true);
        baseImmersiveActivity.setToolbarTitle(getString(R.string.choose_address));
        // The close icon is shown only when the host is MainActivity and a store name is already
        // saved, meaning the user is changing an existing choice rather than picking a first one.
        if (baseImmersiveActivity instanceof MainActivity && !TextUtils.isEmpty(UserManager.getInstance().getStore())) {
            baseImmersiveActivity.setToolbarLeftIcon(R.drawable.ic_close);
        }


        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        //设置布局管理器
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        rv_address.setLayoutManager(layoutManager);

        addressAdapter = new AddressAdapter(R.layout.item_address);
        rv_address.setAdapter(addressAdapter);

        // Inflated without a parent and used as the adapter's empty view, so it is shown only
        // while the adapter holds no rows.
        View view = getLayoutInflater().inflate(R.layout.item_null_address, null);
        addressAdapter.setEmptyView(view);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reapplies this screen's toolbar state when the fragment becomes visible again, because
        // the toolbar belongs to the host activity.
        if (hidden == false) {
            setToolbarVisibility(true);
            baseImmersiveActivity.setToolbarTitle(getString(R.string.choose_address));

        }
    }

    @Override
    protected void initData() {
        addressPresenter = new AddressPresenter(this);

        addressAdapter.setOnItemClickListener(this);

        srl_address.setOnRefreshListener(this);

        addressAdapter.setOnLoadMoreListener(this, rv_address);

        // Passes the saved store id to the adapter, under the same condition as the close icon, so
        // the current store's row shows its marker.
        if (baseImmersiveActivity instanceof MainActivity && !TextUtils.isEmpty(UserManager.getInstance().getStore())) {
            addressAdapter.setStoreId(UserManager.getInstance().getStoreId());
        }


        //初始化时进行网络请求获取总数用来确定是否有加载更多条目
        addressPresenter.getAddressList(currentPage);

    }


    @NonNull
    @Override
    public String getFragmentName() {
        return AddressFragment.class.getSimpleName();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Saves both the name and the apartment id of the tapped row before MainActivity is
        // restarted and reads them.
        UserManager.getInstance().setStore(addressAdapter.getData().get(position).getStoreName());
        UserManager.getInstance().setStoreId(addressAdapter.getData().get(position).getApartmentId());
        baseImmersiveActivity.readyGoThenKill(MainActivity.class);
    }


    //下拉刷新
    @Override
    public void onRefresh() {
        // A refresh always restarts from the first page. The page-1 branch of
        // getAddressListSuccess then replaces the list.
        currentPage = 1;
        addressPresenter.getAddressList(currentPage);
    }


    //加载更多
    @Override
    public void onLoadMoreRequested() {
        // The flag tells onApiRequestFail that a failure belongs to a load-more request, so the
        // page counter is rolled back.
        isLoadMore = true;
        currentPage++;
        addressPresenter.getAddressList(currentPage);
    }

    @Override
    public void getAddressListSuccess(int totalCount, List<AddressInfo> addressList, int currentPage) {

        // currentPage here is the page number echoed by the server and shadows the field. The
        // branch therefore follows the server's answer, not the last page requested.
        if (currentPage == 1) {
            if (srl_address.isRefreshing()) {
                srl_address.setRefreshing(false);
            }
            // An empty first page leaves the rows already in the adapter in place instead of
            // clearing them.
            if (addressList.size() > 0) {
                addressAdapter.setNewData(addressList);
            }
        } else {
            isLoadMore = false;
            // The fixed value 20 is the page size. For example, with totalCount 45, page 2 gives
            // 45 > 40, so the load completes and more can be requested. Page 3 gives 45 > 60,
            // which is false, so loadMoreEnd marks the list finished.
            if (totalCount > currentPage * 20) {
                addressAdapter.loadMoreComplete();
            } else {
                //加载完毕,无数据
                addressAdapter.loadMoreEnd();
            }
            if (addressList.size() > 0) {
                addressAdapter.addData(addressList);
            }
        }

        // Re-evaluated after every page, including page 1. A total of 15 gives 15 > 20, which is
        // false, so load-more is disabled from the start.
        addressAdapter.setEnableLoadMore(totalCount > currentPage * 20);

    }

    @Override
    public void onApiRequestFail(int code) {
        super.onApiRequestFail(code);
        // A failed refresh only stops the spinner. The loaded rows and currentPage, already 1,
        // stay unchanged.
        if (srl_address.isRefreshing()) {
            srl_address.setRefreshing(false);
        } else if (isLoadMore) {
            // Undoes the increment from onLoadMoreRequested, so a retry asks for the same page
            // again.
            currentPage--;
            addressAdapter.loadMoreFail();
        }
    }
}

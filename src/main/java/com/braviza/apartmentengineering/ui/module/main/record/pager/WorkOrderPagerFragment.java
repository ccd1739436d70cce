/*
 * Shows one page of work orders, filtered by the signed-in user's store and by the order type
 * taken from the "position" argument, in a swipe-to-refresh list that loads in pages. onAttach
 * fixes the type, initUI builds the list and its empty view, and initData wires the listeners and
 * loads the first rows. Every load goes through getData, which uses the refresh spinner and the
 * adapter's loading state to decide whether to replace or append rows, then turns paging on or
 * off. Tapping a row opens a detail screen that carries that order.
 */
package com.braviza.apartmentengineering.ui.module.main.record.pager;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.braviza.apartmentengineering.R;
import com.braviza.apartmentengineering.converter.WorkOrderStatusConverter;
import com.braviza.apartmentengineering.data.WorkOrderData;
import com.braviza.apartmentengineering.entity.WorkOrderEnum;
import com.braviza.apartmentengineering.entity.WorkOrderInfo;
import com.braviza.apartmentengineering.manager.UserManager;
import com.braviza.apartmentengineering.ui.base.BaseFragment;
import com.braviza.apartmentengineering.ui.base.BaseImmersiveActivity;
import com.braviza.apartmentengineering.ui.base.BaseImmersiveFragment;
import com.braviza.apartmentengineering.ui.module.main.record.detail.WorkOrderInfoDetailFragment;
import com.braviza.apartmentengineering.utils.FragmentUtil;

import java.util.List;

/**
 * @fileName WorkOrderPagerFragment
 */
public class WorkOrderPagerFragment extends BaseImmersiveFragment implements BaseQuickAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.rv_work_order_pager)
    RecyclerView rv_work_order_pager;
    @BindView(R.id.srl_work_order_pager)
    SwipeRefreshLayout srl_work_order_pager;

    /**
     * Host activity, cached in initUI and used both as the adapter's context for string lookups
     * and for fragment navigation.
     */
    private BaseImmersiveActivity baseImmersiveActivity;
    private WorkOrderPagerFragmentAdapter workOrderPagerFragmentAdapter;//适配器
    private WorkOrderData workOrderData;
    private WorkOrderEnum.WorkOrderType workOrderType;//工单类型

    private Handler handler;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The order type comes only from the "position" argument, and setAdapterEmpty and every
        // query use it, so the arguments must carry it before initUI runs.
        Bundle bundle = getArguments();
        if (bundle != null) {
            int position = bundle.getInt("position");
            workOrderType = new WorkOrderStatusConverter().convertToEntityProperty(position);
        }
    }

    @Override
    @NonNull
    protected View initLayout(@NonNull LayoutInflater inflater, @NonNull ViewGroup bindRootView) {
        return inflater.inflate(R.layout.fragment_work_order_pager, bindRootView, false);
    }

    @Override
    protected void initUI() {
        baseImmersiveActivity = (BaseImmersiveActivity) getActivity();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_work_order_pager.setLayoutManager(linearLayoutManager);
        // Each row is inflated from R.layout.item_work_order, and the activity is passed as the
        // context the adapter reads its door strings from.
        workOrderPagerFragmentAdapter = new WorkOrderPagerFragmentAdapter(R.layout.item_work_order, baseImmersiveActivity);
        rv_work_order_pager.setAdapter(workOrderPagerFragmentAdapter);
        setAdapterEmpty();
    }

    private void setAdapterEmpty() {
        // The empty view's message depends on the type: UNDONE, COMPLETED and ABNORMAL each get
        // their own text, and any other type keeps the layout's own text.
        View notDataView = getLayoutInflater().inflate(R.layout.item_null_work_order, null);
        TextView tv_empty = notDataView.findViewById(R.id.tv_empty);
        switch (workOrderType) {
            case UNDONE:
                tv_empty.setText(getString(R.string.tem_undone));
                break;
            case COMPLETED:
                tv_empty.setText(getString(R.string.tem_completed));
                break;
            case ABNORMAL:
                tv_empty.setText(getString(R.string.tem_abnormal));
                break;
            default:
                break;
        }
        workOrderPagerFragmentAdapter.setEmptyView(notDataView);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the page is shown again, it reloads from offset 0 and replaces the rows, so
        // changes made on other screens appear.
        if (!hidden) {
            getData(0);
        }
    }

    @Override
    protected void initData() {
        workOrderData = WorkOrderData.getInstance();
        handler = new Handler();
        // Listeners are attached here, after initUI has created the adapter; load-more watches
        // rv_work_order_pager to learn when the end of the list is reached.
        workOrderPagerFragmentAdapter.setOnItemClickListener(this);
        srl_work_order_pager.setOnRefreshListener(this);
        workOrderPagerFragmentAdapter.setOnLoadMoreListener(this, rv_work_order_pager);
        getData(0);
    }

    /**
     * offset is the first row to fetch: 0 reloads the list, and the current row count
     * fetches the next page.
     */
    private void getData(int offset) {
        int storeId = UserManager.getInstance().getStoreId();
        // Two queries run: one fetches the page starting at offset, and the other counts all
        // orders for the store and type, which is used below to decide whether more pages exist.
        List<WorkOrderInfo> list = workOrderData.queryWorkOrderStoreAndType(storeId, workOrderType, offset);
        int listSize = workOrderData.queryWorkOrderStoreAndTypeSize(storeId, workOrderType);
        // A pull-to-refresh must stop its spinner and replace the rows, and a load-more in
        // progress appends rows and tells the adapter it finished; any other call, such as the
        // first load or a reshow, replaces the rows.
        if (srl_work_order_pager.isRefreshing()) {
            srl_work_order_pager.setRefreshing(false);
            workOrderPagerFragmentAdapter.setNewData(list);
        } else {
            if (workOrderPagerFragmentAdapter.isLoading()) {
                workOrderPagerFragmentAdapter.addData(list);
                workOrderPagerFragmentAdapter.loadMoreComplete();
            } else {
                workOrderPagerFragmentAdapter.setNewData(list);
            }
        }
        // Paging stays on only while fewer rows are shown than exist: with 25 orders in total, 20
        // shown keeps it on and 25 shown turns it off.
        workOrderPagerFragmentAdapter.setEnableLoadMore(workOrderPagerFragmentAdapter.getData().size() < listSize);
    }

    @Override
    @NonNull
    public String getFragmentName() {
        return WorkOrderPagerFragment.class.getSimpleName();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        BaseFragment baseFragment = new WorkOrderInfoDetailFragment();
        Bundle bundle = new Bundle();
        // The clicked WorkOrderInfo is sent as a Serializable under the key "data", so the detail
        // screen must read that key.
        bundle.putSerializable("data", workOrderPagerFragmentAdapter.getData().get(position));
        baseFragment.setArguments(bundle);
        //新界面替换需要隐藏的界面
        BaseFragment visibleFragment = (BaseFragment) FragmentUtil.getVisibleFragment(baseImmersiveActivity);
        baseImmersiveActivity.readyGoAdd(baseImmersiveActivity.getFragmentId(), visibleFragment, baseFragment, WorkOrderInfoDetailFragment.class.getSimpleName());
    }

    @Override
    public void onRefresh() {
        getData(0);
    }

    @Override
    public void onLoadMoreRequested() {
        // The number of rows shown so far is the offset of the next page, so with 20 rows the next
        // query starts at row 20.
        final int index = workOrderPagerFragmentAdapter.getData().size();
        getData(index);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any messages still queued on the handler, so none of them run after the fragment
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}

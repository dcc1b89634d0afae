/*
 * Hosts the tool page list, a RecyclerView fed by ToolAdapter with home banner data from
 * BannerRepository and tool data from ToolInfoProvider or ToolViewModel. onCreate starts the view
 * model load, and onViewCreated registers for bus events, fills the list once, then observes the
 * view model so each delivery replaces the tool data. Banner and sign-in events reload both
 * sources, and becoming visible or resumed reports a show on the adapter's target row. Only
 * updateContent creates the adapter, so every other update path does nothing until that call has
 * succeeded.
 */
package com.smart.scan.homepage.tool;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.smart.scan.R;
import com.smart.scan.account.event.SignInResultEvent;
import com.smart.scan.homepage.event.BannerChangedEvent;
import com.smart.scan.homepage.home.bean.HomeInfoEntity;
import com.smart.scan.homepage.home.model.BannerRepository;
import com.smart.scan.homepage.home.ui.viewholder.BannerViewHolder;
import com.smart.scan.homepage.home.ui.viewholder.VipEntryOneImgViewHolder;
import com.smart.scan.homepage.home.ui.viewholder.VipEntryViewHolder;
import com.smart.scan.homepage.tool.adapter.ToolAdapter;
import com.smart.scan.homepage.tool.bean.ToolInfoEntity;
import com.smart.scan.library.util.RecyclerViewUtils;
import com.smart.scan.os.AppContext;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import toolinfo.ToolInfoProvider;

public class ToolFragment extends Fragment {

    private RecyclerView recyclerView;
    private ToolAdapter adapter;
    private ToolViewModel viewModel;
    /**
     * Replaced with each adapter attachment so it belongs to the current recyclerView;
     * refreshVisibleItem looks rows up through it.
     */
    private LinearLayoutManager layoutManager;

    private void updateTool(ToolInfoEntity toolInfo) {
        // Null when updateContent returned early on invalid home info, in which case the delivered
        // tool data is dropped.
        if (adapter != null) {
            adapter.setData(BannerRepository.getHomeInfo(), toolInfo);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新当前显示的模块
     */
    private void refreshVisibleItem() {
        if (adapter == null) {
            return;
        }
        // A negative position means the adapter has no row to report.
        int position = adapter.getTargetPosition();
        if (position < 0) {
            return;
        }
        // Null when that row is not laid out, such as scrolled off screen or before the first
        // layout pass, so nothing is reported.
        View itemView = RecyclerViewUtils.findItemView(layoutManager, position);
        if (itemView == null || recyclerView == null) {
            return;
        }
        RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(itemView);
        // Only these three holder types react; any other holder at the target position is ignored.
        if (vh instanceof BannerViewHolder) {
            ((BannerViewHolder) vh).onVisible();
        } else if (vh instanceof VipEntryViewHolder) {
            ((VipEntryViewHolder) vh).reportShow();
        } else if (vh instanceof VipEntryOneImgViewHolder) {
            ((VipEntryOneImgViewHolder) vh).reportShow();
        }
    }

    /**
     * banner更新/账号状态变化时重置工具数据
     */
    private void resetTools() {
        if (adapter != null) {
            // Unlike updateTool, this re-reads tool info from ToolInfoProvider instead of using
            // the view model's last value.
            adapter.setData(BannerRepository.getHomeInfo(), ToolInfoProvider.getToolInfo());
            adapter.notifyDataSetChanged();
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private void updateContent(HomeInfoEntity homeInfoEntity, ToolInfoEntity toolInfo) {
        if (homeInfoEntity == null || !homeInfoEntity.valid()) {
            return;
        }
        if (adapter == null) {
            adapter = new ToolAdapter(getActivity());
        }
        // A recreated view brings a fresh RecyclerView with no adapter, so the kept adapter is
        // reattached with a new layout manager; on the same view this step is skipped.
        if (recyclerView.getAdapter() != adapter) {
            layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        }
        adapter.setData(homeInfoEntity, toolInfo);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds the view model straight from the factory and starts loading at once; the result
        // arrives through the LiveData observed in onViewCreated.
        viewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(AppContext.getApplication()).create(ToolViewModel.class);
        viewModel.loadToolInfo();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View itemView = inflater.inflate(R.layout.fragment_tool, container, false);
        recyclerView = itemView.findViewById(R.id.rv_tools_group);
        return itemView;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onViewCreated; events can still arrive between
        // onDestroyView and here, and they touch only the adapter.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedBannerChangedEvent(BannerChangedEvent event) {
        if (!isAdded()) {
            return;
        }
        resetTools();
    }

    /**
     * 登录之后，收到这个事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedLoginChanged(SignInResultEvent event) {
        resetTools();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the show again on every resume while the fragment is marked visible.
        if (getUserVisibleHint()) {
            refreshVisibleItem();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated can run again for the same fragment while the earlier registration stays
        // live until onDestroy, so a second registration is avoided.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        updateContent(BannerRepository.getHomeInfo(), ToolInfoProvider.getToolInfo());
        // Observing with the view lifecycle owner drops the observer when the view is destroyed,
        // so each new view adds exactly one.
        viewModel.getToolInfoLiveData().observe(getViewLifecycleOwner(), this::updateTool);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can run before the view exists; the null checks in refreshVisibleItem cover that
        // case.
        if (isVisibleToUser) {
            refreshVisibleItem();
        }
    }
}

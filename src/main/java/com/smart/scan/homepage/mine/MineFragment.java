package com.smart.scan.homepage.mine;

import com.smart.scan.R;
import com.smart.scan.library.ui.fragment.SimpleBaseFragment;

/**
 * The mine tab's page: only the tab's title.
 */
public class MineFragment extends SimpleBaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView() {
    }
}

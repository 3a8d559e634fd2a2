package com.drasato.ucan.uteacher.common.base;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the newer platform fragments: the view is inflated from getLayoutId(), then initMember,
 * addListener and bizLogic run in that order.
 */
public abstract class BaseFragment extends Fragment {
    private View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutId(), container, false);
        initMember(mRootView);
        addListener();
        bizLogic(savedInstanceState);
        return mRootView;
    }

    protected View find(int id) {
        return mRootView.findViewById(id);
    }

    protected Activity getHoldActivity() {
        return getActivity();
    }

    protected abstract int getLayoutId();

    protected abstract void initMember(View rootView);

    protected abstract void addListener();

    protected abstract void bizLogic(Bundle savedInstanceState);
}

/*
 * Inflates a support-library fragment's view from getLayoutId() without attaching it to the
 * container. It then runs initMember on that root, addListener, and bizLogic with the saved state,
 * in that order, and returns the root. find searches only under the root, so it works from
 * initMember onward.
 */
package com.drasato.ucan.uteacher.common.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The support-library twin of BaseFragment, for fragments in view pagers of FragmentActivity.
 */
public abstract class BaseSupportFragment extends Fragment {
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
        // mRootView is null until onCreateView has run, so find must not be called before then.
        return mRootView.findViewById(id);
    }

    protected FragmentActivity getHoldActivity() {
        return getActivity();
    }

    protected abstract int getLayoutId();

    protected abstract void initMember(View rootView);

    protected abstract void addListener();

    protected abstract void bizLogic(Bundle savedInstanceState);
}

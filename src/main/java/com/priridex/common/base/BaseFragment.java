package com.priridex.common.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment that inflates getLayoutId() into rootView and then calls initViews().
 */
public abstract class BaseFragment extends Fragment {

    protected View rootView;

    protected abstract int getLayoutId();

    protected abstract void initViews();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        initViews();
        return rootView;
    }

    /**
     * The hosting activity (support-v4 19.1.0's Fragment has no getContext()).
     */
    public Context getContext() {
        return getActivity();
    }
}

/*
 * Template for fragments: onCreate runs main and then init, both optional. onCreateView inflates
 * the layout id returned by setView, keeps it in rootView, and calls initData, initViews,
 * initViewData and initListeners in that order before returning it. Subclasses must supply
 * setView, initViews and initViewData.
 */
package com.fenrebex.stair.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends BaseRequestF {

    protected View rootView;
    public abstract int setView();

    public void init(){};

    public void main(){};

    public abstract void initViewData();

    public void initData() {
    }

    public void initListeners() {
    }

    public abstract void initViews(View v);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        main();

        init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching to the fragment manager; it adds the returned view to the
        // container itself.
        rootView = inflater.inflate(setView(), container, false);

        initData();
        initViews(rootView);
        initViewData();
        initListeners();
        return rootView;
    }

    // Intentionally does not save instance state
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }
}

/*
 * Template for activities: after the superclass onCreate it calls initViews, initViewData, then
 * the optional initListeners, so views exist before they are filled.
 */
package com.fenrebex.stair.base;

import android.os.Bundle;

public abstract class BaseActivity extends BaseRequestA {

    public abstract void initViews();

    public abstract void initViewData();

    public void initListeners() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
        initViewData();
        initListeners();
    }
}

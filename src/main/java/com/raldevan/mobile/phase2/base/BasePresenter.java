package com.raldevan.mobile.phase2.base;

import android.app.Application;

/**
 * The presenter base of {@link ParentPresenter}, under the name some presenters extend.
 */
public class BasePresenter extends ParentPresenter {

    public BasePresenter(Application application) {
        super(application);
    }
}

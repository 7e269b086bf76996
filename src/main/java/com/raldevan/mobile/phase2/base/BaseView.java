/*
 * Callbacks a presenter uses to drive its screen's progress, error and network messages, and to
 * ask whether the screen is attached.
 */
package com.raldevan.mobile.phase2.base;

import retrofit2.Response;

public interface BaseView {

    void hideProgressBar();

    void onError(String errorMessage);

    void showSnackBar(String message);

    void startProgress();

    void startActivityProgress();

    void showNoInternetError();

    boolean isViewAttached();

    void onErrorResponse(Response errBody);

    void onNetworkError();
}

package com.raldevan.mobile;

import checks.ContextCheck;

import componentsupport.GeneratedComponentHolder;

import dagger.hilt.android.internal.managers.b_2;

/**
 * Declares no members; concrete subclasses must implement every listed interface method.
 */
public abstract class BaseActivity implements AppInjector, ContextCheck.ContextCheckCallback, b_2.b_3, GeneratedComponentHolder {

}

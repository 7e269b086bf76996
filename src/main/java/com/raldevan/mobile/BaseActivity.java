package com.raldevan.mobile;

import flags.ContextCheck;

import dagger.hilt.internal.GeneratedComponent;

import dagger.hilt.android.internal.managers.b_2;

/**
 * Declares no members; concrete subclasses must implement every listed interface method.
 */
public abstract class BaseActivity implements AppInjector, ContextCheck.ContextCheckCallback, b_2.b_3, GeneratedComponent {

}

/*
 * Declares an empty abstract base that combines the injector, context-check callback and Hilt
 * component interfaces, leaving their methods to subclasses.
 */
package com.raldevan.mobile;

import flags.ContextCheck;

import dagger.hilt.internal.GeneratedComponent;

import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;

public abstract class BaseActivity implements AppInjector, ContextCheck.ContextCheckCallback, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, GeneratedComponent {

}

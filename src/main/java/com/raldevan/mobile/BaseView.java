/*
 * Declares an empty abstract base combining layout injection, view injection and the Hilt
 * component interface.
 */
package com.raldevan.mobile;

import com.raldevan.mobile.views.LayoutInjector;

import dagger.hilt.internal.GeneratedComponent;

import injectors.ViewInjector;

public abstract class BaseView implements LayoutInjector, ViewInjector, GeneratedComponent {

}

/*
 * Declares an empty abstract base combining handler injection, state-holder listening and Hilt
 * component interfaces for subclasses.
 */
package com.raldevan.mobile;

import dagger.hilt.internal.GeneratedComponent;

import injectors.HandlerInjector;

import viewmodel.StateHolder;

public abstract class BaseHandler implements HandlerInjector, StateHolder.StateHolderListener, GeneratedComponent {

}

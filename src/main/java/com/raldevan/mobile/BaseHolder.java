package com.raldevan.mobile;

import componentsupport.GeneratedComponentHolder;

import injectors.HolderInjector;

/**
 * Declares no members; concrete subclasses must implement every listed interface method.
 */
public abstract class BaseHolder implements HolderInjector, GeneratedComponentHolder {

}

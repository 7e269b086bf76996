/*
 * Declares an empty abstract base pairing holder injection with the Hilt component interface.
 */
package com.raldevan.mobile;

import dagger.hilt.internal.GeneratedComponent;

import injectors.HolderInjector;

public abstract class BaseHolder implements HolderInjector, GeneratedComponent {

}

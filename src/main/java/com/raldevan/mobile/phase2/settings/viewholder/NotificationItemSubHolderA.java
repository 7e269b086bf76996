/*
 * Keeps all the parent holder's behavior and adds only a public constructor, so callers outside
 * this package can use the package-private parent constructor.
 */
package com.raldevan.mobile.phase2.settings.viewholder;

import android.view.View;

import androidx.annotation.NonNull;

import listener.NotificationListener;

public class NotificationItemSubHolderA extends NotificationItemParentHolder {

    public NotificationItemSubHolderA(@NonNull View itemView, NotificationListener listener) {
        super(itemView, listener);
    }
}

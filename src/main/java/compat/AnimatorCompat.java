/*
 * Static forwarder to ObjectAnimator.setAutoCancel, which makes starting this animator cancel
 * others running on the same target and properties.
 */
package compat;

import android.animation.ObjectAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

@RequiresApi
public class AnimatorCompat
{
    public static void setAutoCancel(@NonNull ObjectAnimator target, boolean cancel)
    {
        target.setAutoCancel(cancel);
    }
}

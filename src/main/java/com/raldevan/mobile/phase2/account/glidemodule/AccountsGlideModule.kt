/*
 * Plugs a Firebase Storage image loader into Glide's registry, mapping StorageReference models to
 * InputStream data.
 */
package com.raldevan.mobile.phase2.account.glidemodule

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.google.firebase.storage.StorageReference
import java.io.InputStream
import com.bumptech.glide.module.AppGlideModule

class AccountsGlideModule : AppGlideModule() {
    /**
     * Glide calls this during its setup; append adds the loader after existing ones rather than
     * replacing them.
     */
    override fun registerComponents(
        context: Context,
        glide: Glide,
        registry: Registry
    ) {
        // Lets Glide load images straight from Firebase Storage references
        registry.append(
            StorageReference::class.java,
            InputStream::class.java,
            com.firebase.ui.storage.images.FirebaseImageLoader.Factory()
        )
    }
}

package com.raldevan.mobile.phase2.account.glidemodule

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.google.firebase.storage.StorageReference
import java.io.InputStream
import app.glide2.a_2

/**
 * Glide calls this override with its registry, so the registration below applies to requests made
 * through that Glide instance.
 */
class AccountsGlideModule : a_2() {
    override fun a(
        context: Context,
        glide: Glide,
        registry: Registry
    ) {
        // Lets Glide load images straight from Firebase Storage references
        registry.d(
            StorageReference::class.java,
            InputStream::class.java,
            kh.a_2.a_3()
        )
    }
}

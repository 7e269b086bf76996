/*
 * Stand-in for Firebase Dynamic Links (com.google.firebase:firebase-dynamic-links), whose short
 * links come from Google's Dynamic Links service through Google Play services, neither of which
 * can be had here. It makes the short link on the device: under the domain prefix it is given, a
 * path drawn from a digest of the link it is given, so one link always gets the same short link
 * and two links get two. The app only shares a short link: nothing here opens one.
 */
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

public class FirebaseDynamicLinks {

    /** Characters of the digest that a short link's path keeps. */
    private static final int PATH_LENGTH = 10;

    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    public Builder createDynamicLink() {
        return new Builder();
    }

    /** One link to shorten: the link (a whole long link, or the link it leads to) and the domain it goes under. */
    public static class Builder {

        private Uri link;
        private String domainUriPrefix;

        public Builder setLongLink(Uri longLink) {
            link = longLink;
            return this;
        }

        public Builder setLink(Uri link) {
            this.link = link;
            return this;
        }

        public Builder setDomainUriPrefix(String domainUriPrefix) {
            this.domainUriPrefix = domainUriPrefix;
            return this;
        }

        /** The callers ask for a short path (suffix 2), which is the only kind made here. */
        public Task<ShortDynamicLink> buildShortDynamicLink(int suffix) {
            if (link == null || domainUriPrefix == null || !domainUriPrefix.startsWith("https://")) {
                return Tasks.forException(new IllegalArgumentException("A link and an https domain prefix are needed"));
            }
            try {
                byte[] digest = MessageDigest.getInstance("SHA-256").digest(link.toString().getBytes(StandardCharsets.UTF_8));
                String path = Base64.getUrlEncoder().withoutPadding().encodeToString(digest).substring(0, PATH_LENGTH);
                String prefix = domainUriPrefix.endsWith("/") ? domainUriPrefix : domainUriPrefix + "/";
                return Tasks.forResult(new ShortDynamicLink(Uri.parse(prefix + path)));
            } catch (NoSuchAlgorithmException e) {
                return Tasks.forException(e);
            }
        }
    }
}

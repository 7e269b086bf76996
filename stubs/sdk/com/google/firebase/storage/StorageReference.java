/*
 * Stand-in for a Cloud Storage for Firebase reference (see FirebaseStorage in this folder).
 */
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.FileNotFoundException;

public class StorageReference {

    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public StorageReference child(String pathString) {
        String child = pathString.startsWith("/") ? pathString.substring(1) : pathString;
        return new StorageReference(path.isEmpty() ? child : path + "/" + child);
    }

    public Task<Uri> getDownloadUrl() {
        // This always fails with FileNotFoundException, unlike Firebase, which asks the server and
        // reports failures as StorageException.
        return Tasks.forException(new FileNotFoundException("Object does not exist at location: " + path));
    }
}

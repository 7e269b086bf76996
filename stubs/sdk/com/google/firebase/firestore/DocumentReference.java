/*
 * Stand-in for a Cloud Firestore document reference (see FirebaseFirestore in this folder).
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.Map;

public class DocumentReference {

    private final FirebaseFirestore firestore;
    private final String collectionPath;
    private final String id;

    DocumentReference(FirebaseFirestore firestore, String collectionPath, String id) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public Task<DocumentSnapshot> get() {
        synchronized (firestore) {
            Map<String, Object> fields = firestore.documents(collectionPath).get(id);
            return Tasks.forResult(new DocumentSnapshot(id, fields == null ? null : new LinkedHashMap<>(fields)));
        }
    }

    /**
     * The task here is already complete, unlike Firestore's, which completes once the server
     * acknowledges the write.
     */
    public Task<Void> set(Map<String, ?> data) {
        synchronized (firestore) {
            firestore.documents(collectionPath).put(id, new LinkedHashMap<>(data));
        }
        return Tasks.forResult(null);
    }
}

/*
 * Stand-in for the Firebase Realtime Database client: a reference to the node at a path of the
 * JSON tree that FirebaseDatabase reads.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class DatabaseReference {
    /** Listeners added and not removed since. */
    private static final Set<ValueEventListener> listening = Collections.newSetFromMap(new WeakHashMap<>());
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    /** A local file is always current, so the call is only taken. */
    public void keepSynced(boolean keepSynced) {
    }

    /**
     * Hands the node's current snapshot to the listener later, on the main thread, never inside
     * this call, unless it is removed before then. A missing node gives an empty snapshot.
     */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        listening.add(listener);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!listening.contains(listener)) {
                return;
            }
            Object node;
            try {
                node = FirebaseDatabase.readTree();
            } catch (IOException e) {
                listener.onCancelled(new DatabaseError());
                return;
            }
            for (String key : path.split("/")) {
                if (!key.isEmpty()) {
                    node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
                }
            }
            listener.onDataChange(new DataSnapshot(node));
        });
        return listener;
    }

    /** The listener gets nothing more. */
    public void removeEventListener(ValueEventListener listener) {
        listening.remove(listener);
    }
}

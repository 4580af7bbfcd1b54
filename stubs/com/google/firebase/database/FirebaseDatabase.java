/*
 * Stand-in for the Firebase Realtime Database client, whose library and server can't be had here.
 * The server's content is a JSON tree in a file: stubs/database.json, or the file that the system
 * property firebase.database.file names.
 */
package com.google.firebase.database;

import com.google.firebase.database.x.b;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /** A local file has nothing to keep offline, so the call is only taken. */
    public void setPersistenceEnabled(boolean enabled) {
    }

    /** The node at a slash-separated path. */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }

    /** The whole tree as the file holds it now. */
    static Map<String, Object> readTree() throws IOException {
        String file = System.getProperty("firebase.database.file", "stubs/database.json");
        return b.a(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
    }
}

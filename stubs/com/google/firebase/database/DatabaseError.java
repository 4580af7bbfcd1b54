/*
 * Stand-in for the Firebase Realtime Database client: a read that failed (the data file could not
 * be read).
 */
package com.google.firebase.database;

public class DatabaseError {
    DatabaseError() {
    }
}

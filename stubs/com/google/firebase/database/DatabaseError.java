// Stand-in for the Firebase Realtime Database client and server, which can't be had here: why a
// listener was cancelled. This in-memory database never cancels one.
package com.google.firebase.database;

/**
 * This stub has no members. Firebase's DatabaseError carries a code, a message and toException.
 */
public class DatabaseError {
}

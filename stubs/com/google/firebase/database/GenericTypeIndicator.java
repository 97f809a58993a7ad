// Stand-in for the Firebase Realtime Database client and server, which can't be had here: names
// the type a value is read as.
package com.google.firebase.database;

public abstract class GenericTypeIndicator<T> {
}

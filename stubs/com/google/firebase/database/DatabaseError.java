// Stand-in for the Firebase Realtime Database client and server, which can't be had here: why a
// listener was cancelled.
package com.google.firebase.database;

public class DatabaseError {
	
	private final int code;
	private final String message;
	
	DatabaseError(int code, String message) {
		this.code = code;
		this.message = message;
	}
	
	public int getCode() {
		return code;
	}
	
	public String getMessage() {
		return message;
	}
}

// Stand-in for the Firebase Realtime Database client and server, which can't be had here: a
// child's name and a copy of its keys and values.
package com.google.firebase.database;

import java.util.HashMap;

public class DataSnapshot {
	
	private final String key;
	private final HashMap<String, Object> value;
	
	DataSnapshot(String key, HashMap<String, Object> value) {
		this.key = key;
		this.value = value;
	}
	
	public String getKey() {
		return key;
	}
	
	@SuppressWarnings("unchecked")
	public <T> T getValue(GenericTypeIndicator<T> type) {
		return (T) value;
	}
}

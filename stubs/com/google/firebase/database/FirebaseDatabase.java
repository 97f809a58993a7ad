// Stand-in for the Firebase Realtime Database client and server, which can't be had here: one
// in-memory database per process, holding each node's keys under the node's path.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.HashMap;

public class FirebaseDatabase {
	
	private static FirebaseDatabase instance;
	
	/** Each node's own keys and values, by the node's path such as "home/lod". */
	final HashMap<String, HashMap<String, Object>> nodes = new HashMap<>();
	/** The child listeners, by the path of the node whose children they hear of. */
	final HashMap<String, ArrayList<ChildEventListener>> listeners = new HashMap<>();
	
	private FirebaseDatabase() {
	}
	
	/**
	 * Needs no initialized FirebaseApp here, unlike Firebase, which throws without a default app.
	 */
	public static synchronized FirebaseDatabase getInstance() {
		if (instance == null) {
			instance = new FirebaseDatabase();
		}
		return instance;
	}
	
	public DatabaseReference getReference(String path) {
		return new DatabaseReference(this, path);
	}
}

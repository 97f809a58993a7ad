// Stand-in for the Firebase Realtime Database client and server, which can't be had here: a path
// in the in-memory database.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DatabaseReference {
	
	private final FirebaseDatabase database;
	private final String path;
	
	DatabaseReference(FirebaseDatabase database, String path) {
		this.database = database;
		this.path = path;
	}
	
	public DatabaseReference child(String name) {
		return new DatabaseReference(database, path + "/" + name);
	}
	
	/** Writes each key of the map into this node, keeps its other keys, and tells the parent's listeners. */
	public void updateChildren(Map<String, Object> values) {
		HashMap<String, Object> node = database.nodes.get(path);
		boolean added = node == null;
		if (added) {
			node = new HashMap<>();
			database.nodes.put(path, node);
		}
		node.putAll(values);
		int slash = path.lastIndexOf('/');
		ArrayList<ChildEventListener> parentListeners = database.listeners.get(slash < 0 ? "" : path.substring(0, slash));
		if (parentListeners == null) {
			return;
		}
		// Listeners run at once and get null as the previous child's name, while Firebase calls
		// back later on the main thread with the previous sibling's key.
		for (ChildEventListener listener : new ArrayList<>(parentListeners)) {
			DataSnapshot snapshot = new DataSnapshot(path.substring(slash + 1), new HashMap<>(node));
			if (added) {
				listener.onChildAdded(snapshot, null);
			} else {
				listener.onChildChanged(snapshot, null);
			}
		}
	}
	
	/** Reports each child that exists now as added, then each later change. */
	public ChildEventListener addChildEventListener(ChildEventListener listener) {
		ArrayList<ChildEventListener> nodeListeners = database.listeners.get(path);
		if (nodeListeners == null) {
			nodeListeners = new ArrayList<>();
			database.listeners.put(path, nodeListeners);
		}
		nodeListeners.add(listener);
		// Existing children are reported within this call, while Firebase reports them later.
		for (Map.Entry<String, HashMap<String, Object>> entry : new ArrayList<>(database.nodes.entrySet())) {
			String key = entry.getKey();
			if (key.startsWith(path + "/") && key.indexOf('/', path.length() + 1) < 0) {
				listener.onChildAdded(new DataSnapshot(key.substring(path.length() + 1), new HashMap<>(entry.getValue())), null);
			}
		}
		return listener;
	}
}

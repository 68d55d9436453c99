// Stand-in for Firestore's DocumentReference: reads and writes one in-memory document; a snapshot
// listener gets the document's state once, as Firestore sends the first snapshot.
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

  public Task<Void> set(Map<String, Object> data) {
    synchronized (firestore) {
      firestore.documents(collectionPath).put(id, new LinkedHashMap<>(data));
    }
    return Tasks.forResult(null);
  }

  public Task<DocumentSnapshot> get() {
    return Tasks.forResult(snapshot());
  }

  /**
   * Calls the listener once, right away; unlike Firestore, later writes never reach it, and
   * remove() does nothing.
   */
  public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
    listener.onEvent(snapshot(), null);
    return () -> { };
  }

  private DocumentSnapshot snapshot() {
    synchronized (firestore) {
      Map<String, Object> data = firestore.documents(collectionPath).get(id);
      return new DocumentSnapshot(this, data == null ? null : new LinkedHashMap<>(data));
    }
  }
}

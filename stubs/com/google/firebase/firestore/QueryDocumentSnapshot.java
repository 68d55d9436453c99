// Stand-in for Firestore's QueryDocumentSnapshot: a document that a query found, so it exists.
package com.google.firebase.firestore;

import java.util.Map;

public class QueryDocumentSnapshot extends DocumentSnapshot {
  QueryDocumentSnapshot(DocumentReference reference, Map<String, Object> data) {
    super(reference, data);
  }
}

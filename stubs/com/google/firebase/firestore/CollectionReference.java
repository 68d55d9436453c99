// Stand-in for Firestore's CollectionReference: the query over a whole in-memory collection.
package com.google.firebase.firestore;

import java.util.LinkedHashMap;

public class CollectionReference extends Query {
  CollectionReference(FirebaseFirestore firestore, String collectionPath) {
    super(firestore, collectionPath, new LinkedHashMap<>());
  }

  public DocumentReference document(String documentPath) {
    return new DocumentReference(firestore, collectionPath, documentPath);
  }
}

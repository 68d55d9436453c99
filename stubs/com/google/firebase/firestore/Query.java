// Stand-in for Firestore's Query: filters the in-memory documents of one collection.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Query {
  final FirebaseFirestore firestore;
  final String collectionPath;
  private final Map<String, Object> equalities;

  Query(FirebaseFirestore firestore, String collectionPath, Map<String, Object> equalities) {
    this.firestore = firestore;
    this.collectionPath = collectionPath;
    this.equalities = equalities;
  }

  public Query whereEqualTo(String field, Object value) {
    Map<String, Object> next = new LinkedHashMap<>(equalities);
    next.put(field, value);
    return new Query(firestore, collectionPath, next);
  }

  public Task<QuerySnapshot> get() {
    List<QueryDocumentSnapshot> result = new ArrayList<>();
    synchronized (firestore) {
      for (Map.Entry<String, Map<String, Object>> document : firestore.documents(collectionPath).entrySet()) {
        boolean matches = true;
        for (Map.Entry<String, Object> equality : equalities.entrySet()) {
          // This is a plain Objects.equals, so a missing field matches a null value and an Integer
          // never equals a Long, unlike Firestore's comparison.
          matches &= Objects.equals(document.getValue().get(equality.getKey()), equality.getValue());
        }
        if (matches) {
          result.add(new QueryDocumentSnapshot(new DocumentReference(firestore, collectionPath, document.getKey()),
              new LinkedHashMap<>(document.getValue())));
        }
      }
    }
    return Tasks.forResult(new QuerySnapshot(result));
  }
}

// Stand-in for Cloud Firestore (Firebase is not served here and Google's servers can't be reached):
// a plain in-memory store of collections of documents, empty at start, so that the app's code runs.
package com.google.firebase.firestore;

import com.google.firebase.FirebaseApp;

import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseFirestore {
  private static FirebaseFirestore instance;

  private final FirebaseApp app;
  final Map<String, Map<String, Map<String, Object>>> collections = new LinkedHashMap<>();

  public static synchronized FirebaseFirestore getInstance() {
    if (instance == null) {
      instance = new FirebaseFirestore(FirebaseApp.getInstance());
    }
    return instance;
  }

  private FirebaseFirestore(FirebaseApp app) {
    this.app = app;
  }

  public FirebaseApp getApp() {
    return app;
  }

  public DocumentReference document(String documentPath) {
    int slash = documentPath.lastIndexOf('/');
    return collection(documentPath.substring(0, slash)).document(documentPath.substring(slash + 1));
  }

  public CollectionReference collection(String collectionPath) {
    return new CollectionReference(this, collectionPath);
  }

  synchronized Map<String, Map<String, Object>> documents(String collectionPath) {
    return collections.computeIfAbsent(collectionPath, path -> new LinkedHashMap<>());
  }
}

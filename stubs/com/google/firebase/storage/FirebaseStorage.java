// Stand-in for Cloud Storage for Firebase (Firebase is not served here and Google's servers can't be
// reached): it only names files by path; nothing is stored or fetched.
package com.google.firebase.storage;

import com.google.firebase.FirebaseApp;

public class FirebaseStorage {
  private static FirebaseStorage instance;

  public static synchronized FirebaseStorage getInstance() {
    if (instance == null) {
      instance = new FirebaseStorage();
    }
    return instance;
  }

  public static FirebaseStorage getInstance(FirebaseApp app) {
    return getInstance();
  }

  public StorageReference getReference() {
    return new StorageReference("/");
  }
}

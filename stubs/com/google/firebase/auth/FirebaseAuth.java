// Stand-in for Firebase Authentication (Firebase is not served here and Google's servers can't be
// reached): a sign-in service, so it only keeps the signed-in account in memory; it checks nothing.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
  private static FirebaseAuth instance;

  private FirebaseUser currentUser;

  public static synchronized FirebaseAuth getInstance() {
    if (instance == null) {
      instance = new FirebaseAuth();
    }
    return instance;
  }

  public FirebaseUser getCurrentUser() {
    return currentUser;
  }

  public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
    currentUser = new FirebaseUser(email);
    return Tasks.forResult(new AuthResult(currentUser));
  }
}

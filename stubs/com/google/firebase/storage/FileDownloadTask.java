// Stand-in for Cloud Storage's file download (Google's servers can't be reached here): the download
// fails at once, so the app's failure listener runs.
package com.google.firebase.storage;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

public class FileDownloadTask {
  private final Task<TaskSnapshot> task;

  FileDownloadTask(String path) {
    this.task = Tasks.forException(new IOException("Cloud Storage is not reachable: " + path));
  }

  public FileDownloadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
    task.addOnSuccessListener(listener);
    return this;
  }

  public FileDownloadTask addOnFailureListener(OnFailureListener listener) {
    task.addOnFailureListener(listener);
    return this;
  }

  public class TaskSnapshot {
  }
}

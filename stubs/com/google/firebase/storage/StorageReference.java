// Stand-in for Cloud Storage's file reference: a path.
package com.google.firebase.storage;

public class StorageReference {
  private final String path;

  StorageReference(String path) {
    this.path = path;
  }

  public StorageReference child(String pathString) {
    String child = pathString.startsWith("/") ? pathString.substring(1) : pathString;
    return new StorageReference(path.endsWith("/") ? path + child : path + "/" + child);
  }

  /**
   * The destination is ignored, and the returned download always fails.
   */
  public FileDownloadTask getFile(android.net.Uri destinationUri) {
    return new FileDownloadTask(path);
  }

  public String getPath() {
    return path;
  }
}

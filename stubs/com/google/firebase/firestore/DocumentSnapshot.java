// Stand-in for Firestore's DocumentSnapshot: one in-memory document, turned into a model through Gson.
package com.google.firebase.firestore;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Map;

public class DocumentSnapshot {
  static final Gson GSON = new GsonBuilder().setFieldNamingStrategy(field -> {
    PropertyName name = field.getAnnotation(PropertyName.class);
    return name != null ? name.value() : FieldNamingPolicy.IDENTITY.translateName(field);
  }).create();

  private final DocumentReference reference;
  private final Map<String, Object> data;

  DocumentSnapshot(DocumentReference reference, Map<String, Object> data) {
    this.reference = reference;
    this.data = data;
  }

  public String getId() {
    return reference.getId();
  }

  public DocumentReference getReference() {
    return reference;
  }

  public boolean exists() {
    return data != null;
  }

  public Map<String, Object> getData() {
    return data;
  }

  public String getString(String field) {
    Object value = data == null ? null : data.get(field);
    // Any value becomes text here, whereas Firestore throws for a non-string field.
    return value == null ? null : value.toString();
  }

  public <T> T toObject(Class<T> valueType) {
    // Converts through Gson by fields, not through Firestore's own mapper.
    return data == null ? null : GSON.fromJson(GSON.toJsonTree(data), valueType);
  }
}

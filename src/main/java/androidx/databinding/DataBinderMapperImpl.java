package androidx.databinding;

/** Hand-written in the shape the data binding compiler generates; DataBindingUtil loads it by this name. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.drarelio.android.DataBinderMapperImpl());
  }
}

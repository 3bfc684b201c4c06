package androidx.databinding;

/**
 * The mapper DataBindingUtil loads: it merges this app's mapper (which in turn brings in the
 * library's base adapters mapper through collectDependencies).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new ru.galrivik.franchising.DataBinderMapperImpl());
  }
}

package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by name. It hands every layout on to the app's own mapper, which
 * in turn adds the base adapters mapper through collectDependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new cn.com.seltaria.aqstar.DataBinderMapperImpl());
  }
}

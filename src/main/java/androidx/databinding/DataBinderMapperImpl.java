/*
 * Its constructor registers the app package's mapper with the merged mapper, so lookups reach that
 * mapper.
 */
package androidx.databinding;

/**
 * The mapper DataBindingUtil starts from, which the data binding compiler would generate: it hands
 * over to the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.renvolia.templateapp.DataBinderMapperImpl());
  }
}

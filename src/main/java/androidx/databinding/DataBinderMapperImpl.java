package androidx.databinding;

/**
 * The app's data binding mapper, as the data binding compiler makes it: it merges the mappers of
 * the app's modules.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {

    DataBinderMapperImpl() {
        addMapper(new com.smart.scan.DataBinderMapperImpl());
        addMapper(new com.lib.map.DataBinderMapperImpl());
    }
}

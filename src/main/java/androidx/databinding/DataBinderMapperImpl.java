package androidx.databinding;

/**
 * The mapper DataBindingUtil loads, which the Android Gradle plugin would generate: it hands on
 * to the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.ixsazo.yxchat.DataBinderMapperImpl());
    }
}

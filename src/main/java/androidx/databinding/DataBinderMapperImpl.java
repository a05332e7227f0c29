package androidx.databinding;

/**
 * Normally generated into the app by the data-binding compiler: DataBindingUtil loads it by this name and
 * it hands each lookup to the app's own mapper, com.garteno.jxqz.DataBinderMapperImpl.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.garteno.jxqz.DataBinderMapperImpl());
    }
}

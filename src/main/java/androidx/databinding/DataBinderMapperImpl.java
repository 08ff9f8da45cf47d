package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by this name; it merges the app's call break layouts.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        // Without this mapper, binding calls for the app's layouts find no generated binding.
        addMapper(new com.ixbenex.games.CallBreakDataBinderMapper());
    }
}

package androidx.databinding;

/**
 * The app's binding mapper, which DataBindingUtil loads by this name. It joins the mappers of the
 * project's modules.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new tech.pd.btspp.DataBinderMapperImpl());
        // Loaded by name, so it joins once its bindings are in the build.
        addMapper("top.valvanix.spp");
    }
}

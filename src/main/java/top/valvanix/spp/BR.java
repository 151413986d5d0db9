package top.valvanix.spp;

/**
 * Ids of the data-binding variables of this module's layouts, as its mapper names them.
 */
public class BR {
    public static final int _all = 0;
    public static final int item = 1;
    public static final int last = 2;
    public static final int viewModel = 3;
}

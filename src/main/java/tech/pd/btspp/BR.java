package tech.pd.btspp;

/**
 * Ids of the data-binding variables of this module's layouts, as the binding classes use them.
 */
public class BR {
    public static final int _all = 0;
    public static final int devPage = 5;
    public static final int device = 6;
    public static final int history = 13;
    public static final int item = 7;
    public static final int viewModel = 12;

    static String name(int id) {
        switch (id) {
            case _all: return "_all";
            case devPage: return "devPage";
            case device: return "device";
            case history: return "history";
            case item: return "item";
            case viewModel: return "viewModel";
            default: return null;
        }
    }
}

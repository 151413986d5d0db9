/*
 * Holds the seven views of the full-screen log layout, which ViewDataBinding.mapBindings finds
 * using the id-to-slot table. The layout has no bound variables, so each binding hook does
 * nothing. The static table assigns slots 1 to 7, and the private constructor casts each slot to
 * its widget type. Slot 0 is filled by mapBindings, and its tag is cleared after the casts.
 */
package tech.pd.btspp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import tech.pd.btspp.R;

/**
 * Binding of pixel_spp_realtime_logs_full_screen_activity (no variables). Field letters are the
 * names the full-screen log activity reads: a clear count, b clear screen, c pause/resume,
 * d auto-scroll, e back, g the log list, h the received count.
 */
public class PixelSppRealtimeLogsFullScreenActivityBinding extends ViewDataBinding {
    /**
     * Maps each view id to its slot in the bindings array. These numbers must match the indices
     * the private constructor reads.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tvClearCount, 1);
        sViewsWithIds.put(R.id.tvClearScreen, 2);
        sViewsWithIds.put(R.id.tvPause, 3);
        sViewsWithIds.put(R.id.cbAutoScroll, 4);
        sViewsWithIds.put(R.id.ivBack, 5);
        sViewsWithIds.put(R.id.lv, 6);
        sViewsWithIds.put(R.id.tvRecCount, 7);
    }

    @NonNull
    public final AppCompatTextView a;
    @NonNull
    public final AppCompatTextView b;
    @NonNull
    public final AppCompatTextView c;
    @NonNull
    public final AppCompatCheckBox d;
    @NonNull
    public final AppCompatImageView e;
    @NonNull
    public final ListView g;
    @NonNull
    public final AppCompatTextView h;

    public PixelSppRealtimeLogsFullScreenActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the array size: slot 0 plus slots 1 to 7 from the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private PixelSppRealtimeLogsFullScreenActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed fields, which is why onFieldChange has nothing to react to.
        super(bindingComponent, root, 0);
        a = (AppCompatTextView) bindings[1];
        b = (AppCompatTextView) bindings[2];
        c = (AppCompatTextView) bindings[3];
        d = (AppCompatCheckBox) bindings[4];
        e = (AppCompatImageView) bindings[5];
        g = (ListView) bindings[6];
        h = (AppCompatTextView) bindings[7];
        ((View) bindings[0]).setTag(null);
        // Tags the root with this binding, so a later lookup on the same view returns this object.
        setRootTag(root);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        // With no variables there is never anything waiting to rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable ids exist, so each id is reported as not set.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}

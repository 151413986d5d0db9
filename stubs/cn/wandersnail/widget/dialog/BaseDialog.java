// Stand-in for the maker's widget library (cn.wandersnail.widget.dialog.BaseDialog): a window around a content view.
package cn.wandersnail.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog showing a view in an activity (with a dialog theme, 0 for the default); setters return
 * the dialog itself (type T) for chaining. Written in Java so that subclasses may keep their own
 * {@code activity} property.
 */
public class BaseDialog<T> {
    private final Activity activity;
    private final View view;
    protected final Dialog dialog;
    private final List<EventObserver> observers = new ArrayList<>();

    public BaseDialog(@NonNull Activity activity, @NonNull View view, @StyleRes int theme) {
        this.activity = activity;
        this.view = view;
        dialog = new Dialog(activity, theme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setOnShowListener(d -> { for (EventObserver o : new ArrayList<>(observers)) o.onShow(); });
        dialog.setOnDismissListener(d -> {
            onDismiss();
            for (EventObserver o : new ArrayList<>(observers)) o.onDismiss();
        });
        dialog.setOnCancelListener(d -> { for (EventObserver o : new ArrayList<>(observers)) o.onCancel(); });
    }

    public BaseDialog(@NonNull Activity activity, @NonNull View view) {
        this(activity, view, 0);
    }

    public BaseDialog(@NonNull Activity activity, @LayoutRes int layoutId, @StyleRes int theme) {
        this(activity, View.inflate(activity, layoutId, null), theme);
    }

    public BaseDialog(@NonNull Activity activity, @LayoutRes int layoutId) {
        this(activity, layoutId, 0);
    }

    @NonNull
    public Activity getActivity() {
        return activity;
    }

    /** The content view. */
    @NonNull
    public View getView() {
        return view;
    }

    @NonNull
    public Window getWindow() {
        return dialog.getWindow();
    }

    @SuppressWarnings("unchecked")
    protected T self() {
        return (T) this;
    }

    /** Window width and height in pixels or ViewGroup.LayoutParams constants. */
    public T setSize(int width, int height) {
        getWindow().setLayout(width, height);
        return self();
    }

    public T setGravity(int gravity) {
        getWindow().setGravity(gravity);
        return self();
    }

    /** Shift of the window from its gravity position, in pixels. */
    public T setOffset(int x, int y) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.x = x;
        lp.y = y;
        getWindow().setAttributes(lp);
        return self();
    }

    public T setAnimation(@StyleRes int style) {
        getWindow().setWindowAnimations(style);
        return self();
    }

    public T setDimAmount(float amount) {
        getWindow().setDimAmount(amount);
        return self();
    }

    public T setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return self();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /** Shows the dialog unless its activity is closing. */
    public T show() {
        if (!activity.isFinishing() && !activity.isDestroyed()) dialog.show();
        return self();
    }

    public void dismiss() {
        if (dialog.isShowing()) dialog.dismiss();
    }

    /** Called when the window closes, before the observers. */
    protected void onDismiss() {
    }

    public void registerEventObserver(@NonNull EventObserver observer) {
        if (!observers.contains(observer)) observers.add(observer);
    }
}

// Stand-in for the maker's commons library (cn.wandersnail.commons.base.entity.CheckableEntity): a value with a checked flag.
package cn.wandersnail.commons.base.entity;

/** Written in Java so that Kotlin callers may use both {@code isChecked = x} and {@code setChecked(x)}, {@code data} and {@code getEntity()}. */
public class CheckableEntity<T> {
    private T data;
    private boolean checked;

    public CheckableEntity(T data, boolean checked) {
        this.data = data;
        this.checked = checked;
    }

    public CheckableEntity(T data) {
        this(data, false);
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /** The same value as {@link #getData()}. */
    public T getEntity() {
        return data;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}

/*
 * Generic holder for one slice of a larger result: four long counters and a nullable list of T,
 * with nothing keeping them consistent with each other.
 */
package cn.wandersnail.internal.api.entity.resp;

import java.util.List;

import androidx.annotation.Nullable;

public final class Page<T> {
    /**
     * Primitive longs, so unset counters read as 0, never null.
     */
    private long current;
    private long pages;
    @Nullable
    private List<? extends T> records;
    private long size;
    private long total;

    public final long getCurrent() {
        return this.current;
    }

    public final long getPages() {
        return this.pages;
    }

    @Nullable
    public final List<T> getRecords() {
        // Unchecked cast to List<T>; it returns the stored list itself, so changes made through it
        // show in this Page.
        return (List<T>) this.records;
    }

    public final long getSize() {
        return this.size;
    }

    public final long getTotal() {
        return this.total;
    }

    public final void setCurrent(long current) {
        this.current = current;
    }

    public final void setPages(long pages) {
        this.pages = pages;
    }

    public final void setRecords(@Nullable List<? extends T> records) {
        this.records = records;
    }

    public final void setSize(long size) {
        this.size = size;
    }

    public final void setTotal(long total) {
        this.total = total;
    }
}

/*
 * Mutable holder for ten nullable values, with plain accessors plus two alias getters. The
 * constructor sets the three Long fields to 0, so a freshly built instance reads 0 rather than
 * null for them, while the other seven fields start null. getApkMd5 reads the md5 field and
 * getApkUrl reads the source field, so each alias always returns the same value as its plain
 * getter.
 */
package cn.wandersnail.internal.api.entity.resp;

import androidx.annotation.Nullable;

public final class VersionInfo {
    @Nullable
    private String channel;
    @Nullable
    private Long fileSize;
    /**
     * Boxed Boolean, so force has three states and is null until set; unboxing it without a check
     * throws NullPointerException.
     */
    @Nullable
    private Boolean force;
    @Nullable
    private String md5;
    @Nullable
    private String newFeature;
    @Nullable
    private String pkgName;
    @Nullable
    private Long publishTime;
    @Nullable
    private String source;
    @Nullable
    private Long versionCode;
    @Nullable
    private String versionName;

    /**
     * The defaults apply only to instances created through this constructor; a later setter call
     * with null replaces them, so these getters can still return null.
     */
    public VersionInfo() {
        // One boxed 0 is shared by all three fields; Long is immutable, so sharing it cannot let a
        // change to one field leak into another.
        Long zero = 0L;
        this.fileSize = zero;
        this.versionCode = zero;
        this.publishTime = zero;
    }

    @Nullable
    public final String getChannel() {
        return this.channel;
    }

    @Nullable
    public final Long getFileSize() {
        return this.fileSize;
    }

    @Nullable
    public final Boolean getForce() {
        return this.force;
    }

    @Nullable
    public final String getMd5() {
        return this.md5;
    }

    @Nullable
    public final String getNewFeature() {
        return this.newFeature;
    }

    @Nullable
    public final String getPkgName() {
        return this.pkgName;
    }

    @Nullable
    public final Long getPublishTime() {
        return this.publishTime;
    }

    @Nullable
    public final String getSource() {
        return this.source;
    }

    @Nullable
    public final Long getVersionCode() {
        return this.versionCode;
    }

    @Nullable
    public final String getVersionName() {
        return this.versionName;
    }

    public final void setChannel(@Nullable String channel) {
        this.channel = channel;
    }

    public final void setFileSize(@Nullable Long fileSize) {
        this.fileSize = fileSize;
    }

    public final void setForce(@Nullable Boolean force) {
        this.force = force;
    }

    public final void setMd5(@Nullable String md5) {
        this.md5 = md5;
    }

    public final void setNewFeature(@Nullable String newFeature) {
        this.newFeature = newFeature;
    }

    public final void setPkgName(@Nullable String pkgName) {
        this.pkgName = pkgName;
    }

    public final void setPublishTime(@Nullable Long publishTime) {
        this.publishTime = publishTime;
    }

    public final void setSource(@Nullable String source) {
        this.source = source;
    }

    public final void setVersionCode(@Nullable Long versionCode) {
        this.versionCode = versionCode;
    }

    public final void setVersionName(@Nullable String versionName) {
        this.versionName = versionName;
    }

    /** The updater's name for {@link #getMd5()}: the md5 of the release's apk. */
    @Nullable
    public final String getApkMd5() {
        // There is no separate field here: setMd5 also changes what this returns.
        return this.md5;
    }

    /** The updater's name for {@link #getSource()}: where the release's apk is downloaded from. */
    @Nullable
    public final String getApkUrl() {
        // Reads the same field as getSource, so setSource changes this too.
        return this.source;
    }
}

/*
 * Publishes three LiveData flags that say whether the WeiXin, QQ and WeiBo logins are supported.
 * Each flag stays without a value until its update method is called. Each update method boxes the
 * boolean it is given and sets it with setValue, so it must run on the main thread. The getters
 * hand out the MutableLiveData itself, so observers can also write to it directly.
 */
package top.valvanix.spp.login;

import androidx.lifecycle.MutableLiveData;

import org.jetbrains.annotations.NotNull;

import top.valvanix.spp.PixelSppBaseViewModel;

public final class PixelSppLoginViewModel extends PixelSppBaseViewModel {
    @NotNull
    private final MutableLiveData<Boolean> supportWeiXin = new MutableLiveData();
    @NotNull
    private final MutableLiveData<Boolean> supportQQ = new MutableLiveData();
    @NotNull
    private final MutableLiveData<Boolean> supportWeiBo = new MutableLiveData();

    @NotNull
    public final MutableLiveData<Boolean> getSupportWeiXin() {
        return this.supportWeiXin;
    }

    @NotNull
    public final MutableLiveData<Boolean> getSupportQQ() {
        return this.supportQQ;
    }

    public final void updateQQSupported(boolean supported) {
        Boolean value;
        try {
            value = supported;
        } catch (Throwable e) {
            // falls back to unsupported on failure
            value = Boolean.FALSE;
        }
        // setValue delivers at once to active observers and must be called on the main thread; a
        // background caller would need postValue instead.
        this.supportQQ.setValue(value);
    }

    @NotNull
    public final MutableLiveData<Boolean> getSupportWeiBo() {
        return this.supportWeiBo;
    }

    public final void updateWeiBoSupported(boolean supported) {
        Boolean value;
        try {
            value = supported;
        } catch (Throwable e) {
            value = Boolean.FALSE;
        }
        this.supportWeiBo.setValue(value);
    }

    public final void updateWeiXinSupported(boolean supported) {
        Boolean value;
        try {
            value = supported;
        } catch (Throwable e) {
            value = Boolean.FALSE;
        }
        this.supportWeiXin.setValue(value);
    }
}

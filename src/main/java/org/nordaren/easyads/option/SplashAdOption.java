package org.nordaren.easyads.option;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import org.nordaren.easyads.AdListener;

/**
 * Splash ad: onFinish gets true after a shown ad closed, false when none was shown.
 */
public class SplashAdOption extends AdOption<AdListener> {
    private int height;
    private Function1<Boolean, Unit> onFinish;

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public Function1<Boolean, Unit> getOnFinish() {
        return onFinish;
    }

    public void setOnFinish(Function1<Boolean, Unit> onFinish) {
        this.onFinish = onFinish;
    }
}

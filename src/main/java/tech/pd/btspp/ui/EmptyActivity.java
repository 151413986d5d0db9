/*
 * Closes itself on creation without setting any content of its own.
 */
package tech.pd.btspp.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.compose.runtime.internal.StabilityInferred;

import androidx.annotation.Nullable;

@StabilityInferred(parameters = 0)
public final class EmptyActivity extends AppCompatActivity {
    public static final int $stable = 8;

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Runs after super.onCreate so the base activity finishes its setup before closing.
        finish();
    }
}

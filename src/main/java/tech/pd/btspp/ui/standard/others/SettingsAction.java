/*
 * Lists ten settings actions and exposes them, in declaration order, as a Kotlin EnumEntries list.
 */
package tech.pd.btspp.ui.standard.others;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import androidx.annotation.NonNull;

public enum SettingsAction {
    CYCLIC_SCAN,
    AUTO_CONFIRM_UUID,
    LINE_BREAK,
    VIEW_LOG,
    MY_FAVOR,
    SWITCH_THEME,
    GO_SOURCE_STAR,
    VERSION,
    PRIVACY,
    ICP;

    /**
     * Built once from values(); getEntries returns this same list on each call.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static @NonNull EnumEntries<SettingsAction> getEntries() {
        return $ENTRIES;
    }
}

/*
 * Takes a one-time snapshot of privacy settings from PixelSppPrivacyMgr for a privacy screen. The
 * URLs and visibility flags are final copies made in the constructor, so later changes in the
 * manager don't reach them. The two ad switches are LiveData seeded with the manager's current
 * values, so the UI can observe and change them. Nothing here writes changes back to the manager.
 */
package top.valvanix.spp.privacy;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

public final class PixelSppPrivacyViewModel extends ViewModel {
    @NotNull
    private final String agreementUrl;
    @NotNull
    private final String policyUrl;
    private final boolean showPersonalAdsSetting;
    private final boolean showProgrammaticAdsSetting;
    /**
     * Derived in the constructor as the OR of the two individual flags; for example, personal true
     * and programmatic false give true.
     */
    private final boolean showAdSettings;
    @NotNull
    private final MutableLiveData<Boolean> personalAdsEnabled;
    @NotNull
    private final MutableLiveData<Boolean> programmaticAdsEnabled;
    /**
     * The same list object the manager returned, not a copy, so edits through either reference are
     * shared.
     */
    @NotNull
    private final ArrayList<PixelSppPermissionInfo> permissions;
    @NotNull
    private final MutableLiveData<Boolean> showPolicyAndAgreement;

    @NotNull
    public final String getAgreementUrl() {
        return this.agreementUrl;
    }

    @NotNull
    public final String getPolicyUrl() {
        return this.policyUrl;
    }

    public final boolean getShowPersonalAdsSetting() {
        return this.showPersonalAdsSetting;
    }

    public final boolean getShowProgrammaticAdsSetting() {
        return this.showProgrammaticAdsSetting;
    }

    public final boolean getShowAdSettings() {
        return this.showAdSettings;
    }

    @NotNull
    public final MutableLiveData<Boolean> getPersonalAdsEnabled() {
        return this.personalAdsEnabled;
    }

    @NotNull
    public final MutableLiveData<Boolean> getProgrammaticAdsEnabled() {
        return this.programmaticAdsEnabled;
    }

    @NotNull
    public final ArrayList<PixelSppPermissionInfo> getPermissions() {
        return this.permissions;
    }

    @NotNull
    public final MutableLiveData<Boolean> getShowPolicyAndAgreement() {
        return this.showPolicyAndAgreement;
    }

    public PixelSppPrivacyViewModel() {
        // Null URLs are replaced by empty strings, which keeps the @NotNull contract; callers
        // should test for an empty string rather than null.
        String url = PixelSppPrivacyMgr.INSTANCE.getUserAgreementUrl();
        if (url == null) {
            url = "";
        }

        this.agreementUrl = url;
        url = PixelSppPrivacyMgr.INSTANCE.getPolicyUrl();
        if (url == null) {
            url = "";
        }

        this.policyUrl = url;
        this.showPersonalAdsSetting = PixelSppPrivacyMgr.INSTANCE.getShowPersonalAdsSetting();
        this.showProgrammaticAdsSetting = PixelSppPrivacyMgr.INSTANCE.getShowProgrammaticAdsSetting();
        this.showAdSettings = this.showPersonalAdsSetting || this.showProgrammaticAdsSetting;
        // setValue needs the main thread, so the view model must be created there. The initial
        // values reflect the manager at construction time only.
        MutableLiveData liveData = new MutableLiveData();
        liveData.setValue(PixelSppPrivacyMgr.INSTANCE.isPersonalAdsEnabled());
        this.personalAdsEnabled = liveData;
        liveData = new MutableLiveData();
        liveData.setValue(PixelSppPrivacyMgr.INSTANCE.isProgrammaticAdsEnabled());
        this.programmaticAdsEnabled = liveData;
        ArrayList sysPermissions = PixelSppPrivacyMgr.INSTANCE.getSysPermissions();
        this.permissions = sysPermissions;
        // Left without a value, so observers get nothing until some other code sets it.
        this.showPolicyAndAgreement = new MutableLiveData();
    }
}

/*
 * Drives the privacy screen from a view model. It shows or hides the agreement, policy and note
 * rows, the ad-setting rows, and the permission list or its empty hint, and it keeps two switches
 * in two-way sync with the model's LiveData flags. Three LiveData values are watched through local
 * slots 0, 1 and 2 (show policy and agreement, programmatic ads, personal ads), with dirty bits
 * 0x1, 0x2 and 0x4. Setting the model sets 0x8, and invalidateAll sets 0x10. executeBindings
 * copies the bits, reads only the model values behind set bits, derives visibilities in stages and
 * then applies them, while each switch's inverse listener writes its checked state back to the
 * model.
 */
package top.valvanix.spp.databinding;

import android.view.View;

import androidx.annotation.Nullable;

import top.valvanix.spp.BR;

public class PixelSppPrivacyFragmentBindingImpl extends PixelSppPrivacyFragmentBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Two views are found by resource id, into slots 13 and 14; the other slots, 0 to 12, come
        // from the layout's binding tags.
        sViewsWithIds.put(top.valvanix.spp.AppResources.Id.tvProgrammaticAds, 13);
        sViewsWithIds.put(top.valvanix.spp.AppResources.Id.tvPersonalAds, 14);
    }
    // views
    @androidx.annotation.NonNull
    private final com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout scrollerLayout;
    @androidx.annotation.NonNull
    private final androidx.appcompat.widget.AppCompatTextView textPolicyNote;
    @androidx.annotation.NonNull
    private final androidx.appcompat.widget.AppCompatTextView textEmptyHint;
    @androidx.annotation.NonNull
    private final android.view.View viewDivider;
    @androidx.annotation.NonNull
    private final androidx.appcompat.widget.AppCompatTextView textAdSettings;
    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout layoutProgrammaticAds;
    @androidx.annotation.NonNull
    private final android.view.View viewPersonalDivider;
    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout layoutPersonalAds;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener personalAdsListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.personalAdsEnabled.value
            //         is switchPersonalAds.checked
            boolean personalAdsEnabled = switchPersonalAds.isChecked();
            top.valvanix.spp.privacy.PixelSppPrivacyViewModel viewModel = PixelSppPrivacyFragmentBindingImpl.this.viewModel;
            boolean viewModelNotNull = viewModel != null;
            if (viewModelNotNull) {
                androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelPersonalAdsEnabled = viewModel.getPersonalAdsEnabled();
                // viewModel.personalAdsEnabled != null
                boolean viewModelPersonalAdsEnabledNotNull = viewModelPersonalAdsEnabled != null;
                if (viewModelPersonalAdsEnabledNotNull) {



                    // MutableLiveData.setValue must run on the main thread, which is where switch
                    // check events arrive.
                    viewModelPersonalAdsEnabled.setValue((java.lang.Boolean) (((java.lang.Boolean) personalAdsEnabled)));
                }
            }
        }
    };
    /**
     * Same round trip for the programmatic-ads switch, through slot 1 and bit 0x2.
     */
    private androidx.databinding.InverseBindingListener programmaticAdsListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.programmaticAdsEnabled.value
            //         is switchProgrammaticAds.checked
            boolean programmaticAdsEnabled = switchProgrammaticAds.isChecked();
            top.valvanix.spp.privacy.PixelSppPrivacyViewModel viewModel = PixelSppPrivacyFragmentBindingImpl.this.viewModel;
            boolean viewModelNotNull = viewModel != null;
            if (viewModelNotNull) {
                androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelProgrammaticAdsEnabled = viewModel.getProgrammaticAdsEnabled();
                // viewModel.programmaticAdsEnabled != null
                boolean viewModelProgrammaticAdsEnabledNotNull = viewModelProgrammaticAdsEnabled != null;
                if (viewModelProgrammaticAdsEnabledNotNull) {



                    viewModelProgrammaticAdsEnabled.setValue((java.lang.Boolean) (((java.lang.Boolean) programmaticAdsEnabled)));
                }
            }
        }
    };


    public PixelSppPrivacyFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // Fifteen slots cover indices 0 to 14, the ones read below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private PixelSppPrivacyFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local slots match the three LiveData values registered in executeBindings. Slots
        // 4, 2, 12, 10 and 7 fill the two layouts, the list and the two switches, and 14 and 13
        // fill the two ad text views.
        super(bindingComponent, root, 3
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (cn.wandersnail.widget.textview.SwitchButton) bindings[10]
            , (cn.wandersnail.widget.textview.SwitchButton) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            );
        // Clearing tags removes the binding markers once each view has been captured.
        this.layoutAgreement.setTag(null);
        this.layoutPolicy.setTag(null);
        this.scrollerLayout = (com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout) bindings[0];
        this.scrollerLayout.setTag(null);
        this.textPolicyNote = (androidx.appcompat.widget.AppCompatTextView) bindings[1];
        this.textPolicyNote.setTag(null);
        this.textEmptyHint = (androidx.appcompat.widget.AppCompatTextView) bindings[11];
        this.textEmptyHint.setTag(null);
        this.viewDivider = (android.view.View) bindings[3];
        this.viewDivider.setTag(null);
        this.textAdSettings = (androidx.appcompat.widget.AppCompatTextView) bindings[5];
        this.textAdSettings.setTag(null);
        this.layoutProgrammaticAds = (androidx.constraintlayout.widget.ConstraintLayout) bindings[6];
        this.layoutProgrammaticAds.setTag(null);
        this.viewPersonalDivider = (android.view.View) bindings[8];
        this.viewPersonalDivider.setTag(null);
        this.layoutPersonalAds = (androidx.constraintlayout.widget.ConstraintLayout) bindings[9];
        this.layoutPersonalAds.setTag(null);
        this.permissionList.setTag(null);
        this.switchPersonalAds.setTag(null);
        this.switchProgrammaticAds.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 lies inside every input mask in executeBindings, so the first pass computes
                // and applies every view. It is also the only bit that attaches the switch
                // listeners.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the model variable exists; any other id returns false.
        if (BR.viewModel == variableId) {
            setViewModel((top.valvanix.spp.privacy.PixelSppPrivacyViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable top.valvanix.spp.privacy.PixelSppPrivacyViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 is inside every input mask, so a new model refreshes all views and
            // re-registers the three LiveData slots, which drops the observers on the previous
            // model's LiveData.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Called when a registered LiveData emits. The slot number picks which dirty bit to set,
        // and a true result makes the base class request a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelShowPolicyAndAgreement((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelProgrammaticAdsEnabled((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelPersonalAdsEnabled((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelShowPolicyAndAgreement(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelShowPolicyAndAgreement, int fieldId) {
        // LiveData changes arrive as BR._all; any other field id is ignored and returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelProgrammaticAdsEnabled(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelProgrammaticAdsEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPersonalAdsEnabled(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelPersonalAdsEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change that lands mid-pass sets fresh
            // bits and triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every derived value below starts at false, zero or null, and stays there when its block
        // is skipped. Each apply step runs under the same bits that computed its inputs.
        top.valvanix.spp.privacy.PixelSppPrivacyViewModel ViewModel = viewModel;
        androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelShowPolicyAndAgreement = null;
        java.lang.Boolean ViewModelShowPolicyAndAgreementGetValue = null;
        boolean HidePolicyAndAgreement = false;
        boolean ViewModelShowPersonalAdsSetting = false;
        java.util.ArrayList<top.valvanix.spp.privacy.PixelSppPermissionInfo> ViewModelPermissions = null;
        boolean ViewModelShowAdSettings = false;
        boolean ViewModelShowProgrammaticAdsSetting = false;
        java.lang.String ViewModelAgreementUrl = null;
        boolean ViewModelPermissionsIsEmpty = false;
        int ViewModelAgreementUrlLength = 0;
        boolean ViewModelAgreementUrlNotEmpty = false;
        int ViewModelShowPersonalAdsSettingViewVISIBLEViewGONE = 0;
        int ViewModelShowPersonalAdsSettingViewVISIBLEViewINVISIBLE = 0;
        int ViewModelPermissionsIsEmptyViewGONEViewVISIBLE = 0;
        int ViewModelShowAdSettingsViewVISIBLEViewGONE = 0;
        int ViewModelShowProgrammaticAdsSettingViewVISIBLEViewGONE = 0;
        int ViewModelAgreementUrlNotEmptyViewVISIBLEViewINVISIBLE = 0;
        androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelProgrammaticAdsEnabled = null;
        java.lang.Boolean ViewModelProgrammaticAdsEnabledGetValue = null;
        boolean ViewModelProgrammaticAdsEnabledSafeUnbox = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelPersonalAdsEnabled = null;
        java.lang.Boolean ViewModelPersonalAdsEnabledGetValue = null;
        boolean ViewModelPersonalAdsEnabledSafeUnbox = false;
        java.lang.String ViewModelPolicyUrl = null;
        boolean ViewModelPolicyUrlIsEmpty = false;
        boolean ViewModelAgreementUrlIsEmpty = false;
        boolean HideAgreement = false;
        boolean HidePolicy = false;
        int HideAgreementViewGONEViewVISIBLE = 0;
        int HidePolicyViewGONEViewVISIBLE = 0;
        boolean HidePolicyNote = false;
        int HidePolicyNoteViewGONEViewVISIBLE = 0;

        // 0x1f covers all five input bits. If none is set, every later block is skipped too,
        // because their bits are only added inside this one.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 is slot 0's bit plus the model and full-refresh bits.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (ViewModel != null) {
                        // read viewModel.showPolicyAndAgreement
                        ViewModelShowPolicyAndAgreement = ViewModel.getShowPolicyAndAgreement();
                    }
                    // Registers this LiveData in slot 0, replacing any earlier registration; null
                    // removes the observer.
                    updateLiveDataRegistration(0, ViewModelShowPolicyAndAgreement);


                    if (ViewModelShowPolicyAndAgreement != null) {
                        // read viewModel.showPolicyAndAgreement.getValue()
                        ViewModelShowPolicyAndAgreementGetValue = ViewModelShowPolicyAndAgreement.getValue();
                    }


                    // read !androidx.databinding.ViewDataBinding.safeUnbox(viewModel.showPolicyAndAgreement.getValue())
                    HidePolicyAndAgreement = !androidx.databinding.ViewDataBinding.safeUnbox(ViewModelShowPolicyAndAgreementGetValue);
                // These bits steer the later stages. When the section is shown, 0x80, 0x2000000
                // and 0x20000000 let the URL reads below run. When it is hidden, those reads are
                // skipped because all three rows end up GONE. A null LiveData or a null value
                // unboxes to false, which hides the section.
                if((dirtyFlags & 0x19L) != 0) {
                    if(HidePolicyAndAgreement) {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x4000000L;
                            dirtyFlags |= 0x40000000L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x2000000L;
                            dirtyFlags |= 0x20000000L;
                    }
                }
            }
            // These are plain getters, not LiveData, so only a new model or a full refresh
            // recomputes them.
            if ((dirtyFlags & 0x18L) != 0) {

                    if (ViewModel != null) {
                        // read viewModel.showPersonalAdsSetting
                        ViewModelShowPersonalAdsSetting = ViewModel.getShowPersonalAdsSetting();
                        // read viewModel.permissions
                        ViewModelPermissions = ViewModel.getPermissions();
                        // read viewModel.showAdSettings
                        ViewModelShowAdSettings = ViewModel.getShowAdSettings();
                        // read viewModel.showProgrammaticAdsSetting
                        ViewModelShowProgrammaticAdsSetting = ViewModel.getShowProgrammaticAdsSetting();
                        // read viewModel.agreementUrl
                        ViewModelAgreementUrl = ViewModel.getAgreementUrl();
                    }
                if((dirtyFlags & 0x18L) != 0) {
                    // The personal-ads flag drives two views: its row uses GONE, while its divider
                    // uses INVISIBLE and keeps its space.
                    if(ViewModelShowPersonalAdsSetting) {
                            dirtyFlags |= 0x1000L;
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x2000L;
                    }
                }
                if((dirtyFlags & 0x18L) != 0) {
                    if(ViewModelShowAdSettings) {
                            dirtyFlags |= 0x10000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000000L;
                    }
                }
                if((dirtyFlags & 0x18L) != 0) {
                    if(ViewModelShowProgrammaticAdsSetting) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }


                    // read viewModel.showPersonalAdsSetting ? View.VISIBLE : View.GONE
                    ViewModelShowPersonalAdsSettingViewVISIBLEViewGONE = ((ViewModelShowPersonalAdsSetting) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read viewModel.showPersonalAdsSetting ? View.VISIBLE : View.INVISIBLE
                    ViewModelShowPersonalAdsSettingViewVISIBLEViewINVISIBLE = ((ViewModelShowPersonalAdsSetting) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                    // read viewModel.showAdSettings ? View.VISIBLE : View.GONE
                    ViewModelShowAdSettingsViewVISIBLEViewGONE = ((ViewModelShowAdSettings) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read viewModel.showProgrammaticAdsSetting ? View.VISIBLE : View.GONE
                    ViewModelShowProgrammaticAdsSettingViewVISIBLEViewGONE = ((ViewModelShowProgrammaticAdsSetting) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // A null list counts as not empty, so the list stays visible and the empty
                    // hint stays hidden.
                    if (ViewModelPermissions != null) {
                        // read viewModel.permissions.isEmpty()
                        ViewModelPermissionsIsEmpty = ViewModelPermissions.isEmpty();
                    }
                if((dirtyFlags & 0x18L) != 0) {
                    if(ViewModelPermissionsIsEmpty) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }
                    // A null agreement URL gives length 0, making the divider INVISIBLE; any URL
                    // of length 1 or more shows it.
                    if (ViewModelAgreementUrl != null) {
                        // read viewModel.agreementUrl.length()
                        ViewModelAgreementUrlLength = ViewModelAgreementUrl.length();
                    }
                    // read viewModel.permissions.isEmpty() ? View.GONE : View.VISIBLE
                    ViewModelPermissionsIsEmptyViewGONEViewVISIBLE = ((ViewModelPermissionsIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    // read viewModel.agreementUrl.length() > 0
                    ViewModelAgreementUrlNotEmpty = (ViewModelAgreementUrlLength) > (0);
                if((dirtyFlags & 0x18L) != 0) {
                    if(ViewModelAgreementUrlNotEmpty) {
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x200000L;
                    }
                }
                    // read viewModel.agreementUrl.length() > 0 ? View.VISIBLE : View.INVISIBLE
                    ViewModelAgreementUrlNotEmptyViewVISIBLEViewINVISIBLE = ((ViewModelAgreementUrlNotEmpty) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
            // 0x1a is slot 1's bit plus the model and full-refresh bits. A null LiveData or value
            // unboxes to false, leaving the switch unchecked.
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (ViewModel != null) {
                        // read viewModel.programmaticAdsEnabled
                        ViewModelProgrammaticAdsEnabled = ViewModel.getProgrammaticAdsEnabled();
                    }
                    updateLiveDataRegistration(1, ViewModelProgrammaticAdsEnabled);


                    if (ViewModelProgrammaticAdsEnabled != null) {
                        // read viewModel.programmaticAdsEnabled.getValue()
                        ViewModelProgrammaticAdsEnabledGetValue = ViewModelProgrammaticAdsEnabled.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.programmaticAdsEnabled.getValue())
                    ViewModelProgrammaticAdsEnabledSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(ViewModelProgrammaticAdsEnabledGetValue);
            }
            // Same for personal ads, through slot 2 and mask 0x1c.
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (ViewModel != null) {
                        // read viewModel.personalAdsEnabled
                        ViewModelPersonalAdsEnabled = ViewModel.getPersonalAdsEnabled();
                    }
                    updateLiveDataRegistration(2, ViewModelPersonalAdsEnabled);


                    if (ViewModelPersonalAdsEnabled != null) {
                        // read viewModel.personalAdsEnabled.getValue()
                        ViewModelPersonalAdsEnabledGetValue = ViewModelPersonalAdsEnabled.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.personalAdsEnabled.getValue())
                    ViewModelPersonalAdsEnabledSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(ViewModelPersonalAdsEnabledGetValue);
            }
        }
        // batch finished

        if ((dirtyFlags & 0x22000080L) != 0) {


            // The policy URL is read only on the shown branch. Under 0x20000000 its emptiness is
            // then recorded as 0x1000000 when empty or 0x800000 otherwise.
            if ((dirtyFlags & 0x22000000L) != 0) {

                    if (ViewModel != null) {
                        // read viewModel.policyUrl
                        ViewModelPolicyUrl = ViewModel.getPolicyUrl();
                    }


                    // A null policy URL counts as not empty, so the policy row is not hidden by
                    // it.
                    if (ViewModelPolicyUrl != null) {
                        // read viewModel.policyUrl.isEmpty()
                        ViewModelPolicyUrlIsEmpty = ViewModelPolicyUrl.isEmpty();
                    }
                if((dirtyFlags & 0x20000000L) != 0) {
                    if(ViewModelPolicyUrlIsEmpty) {
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000L;
                    }
                }
            }
            // The agreement URL is read for the agreement row's own check, again only on the shown
            // branch; null counts as not empty.
            if ((dirtyFlags & 0x80L) != 0) {

                    if (ViewModel != null) {
                        // read viewModel.agreementUrl
                        ViewModelAgreementUrl = ViewModel.getAgreementUrl();
                    }


                    if (ViewModelAgreementUrl != null) {
                        // read viewModel.agreementUrl.isEmpty()
                        ViewModelAgreementUrlIsEmpty = ViewModelAgreementUrl.isEmpty();
                    }
            }
        }
        // batch finished

        if ((dirtyFlags & 0x19L) != 0) {


                // read !androidx.databinding.ViewDataBinding.safeUnbox(viewModel.showPolicyAndAgreement.getValue()) ? true : viewModel.agreementUrl.isEmpty()
                HideAgreement = HidePolicyAndAgreement ? true : ViewModelAgreementUrlIsEmpty;
                // read !androidx.databinding.ViewDataBinding.safeUnbox(viewModel.showPolicyAndAgreement.getValue()) ? true : viewModel.policyUrl.isEmpty()
                HidePolicy = HidePolicyAndAgreement ? true : ViewModelPolicyUrlIsEmpty;
            // Example: section shown, policy URL empty, agreement URL set. This gives
            // HideAgreement false and HidePolicy true, so the agreement row becomes VISIBLE and
            // the policy row GONE.
            if((dirtyFlags & 0x19L) != 0) {
                if(HideAgreement) {
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x20000L;
                }
            }
            if((dirtyFlags & 0x19L) != 0) {
                if(HidePolicy) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
                HideAgreementViewGONEViewVISIBLE = ((HideAgreement) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                HidePolicyViewGONEViewVISIBLE = ((HidePolicy) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }

        // The note depends on the agreement URL only when the policy URL is empty, so the URL is
        // read again for that case.
        if ((dirtyFlags & 0x1000000L) != 0) {

                if (ViewModel != null) {
                    // read viewModel.agreementUrl
                    ViewModelAgreementUrl = ViewModel.getAgreementUrl();
                }


                if (ViewModelAgreementUrl != null) {
                    // read viewModel.agreementUrl.isEmpty()
                    ViewModelAgreementUrlIsEmpty = ViewModelAgreementUrl.isEmpty();
                }
        }
        // read viewModel.policyUrl.isEmpty() ? viewModel.agreementUrl.isEmpty() : false
        if ((dirtyFlags & 0x20000000L) != 0 && ViewModelPolicyUrlIsEmpty) {
                // The note hides only when both URLs are empty; a non-empty policy URL keeps it
                // visible. In the example above, the agreement URL is set, so the note stays
                // visible.
                HidePolicyNote = ViewModelAgreementUrlIsEmpty;
        }

        if ((dirtyFlags & 0x19L) != 0) {

                // read !androidx.databinding.ViewDataBinding.safeUnbox(viewModel.showPolicyAndAgreement.getValue()) ? true : (viewModel.policyUrl.isEmpty() ? viewModel.agreementUrl.isEmpty() : false)
                HidePolicyNote = HidePolicyAndAgreement ? true : HidePolicyNote;
            // Hiding the whole section overrides the URL result, so a false show flag hides the
            // note as well.
            if((dirtyFlags & 0x19L) != 0) {
                if(HidePolicyNote) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
                HidePolicyNoteViewGONEViewVISIBLE = ((HidePolicyNote) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // batch finished
        if ((dirtyFlags & 0x19L) != 0) {

            // The three policy-related views are applied only when their inputs were recomputed
            // under 0x19.
            this.layoutAgreement.setVisibility(HideAgreementViewGONEViewVISIBLE);
            this.layoutPolicy.setVisibility(HidePolicyViewGONEViewVISIBLE);
            this.textPolicyNote.setVisibility(HidePolicyNoteViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            // The hint is the reverse of the list: an empty list shows the hint and gives the list
            // GONE.
            this.textEmptyHint.setVisibility(((ViewModelPermissionsIsEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE)));
            this.viewDivider.setVisibility(ViewModelAgreementUrlNotEmptyViewVISIBLEViewINVISIBLE);
            this.textAdSettings.setVisibility(ViewModelShowAdSettingsViewVISIBLEViewGONE);
            this.layoutProgrammaticAds.setVisibility(ViewModelShowProgrammaticAdsSettingViewVISIBLEViewGONE);
            this.viewPersonalDivider.setVisibility(ViewModelShowPersonalAdsSettingViewVISIBLEViewINVISIBLE);
            this.layoutPersonalAds.setVisibility(ViewModelShowPersonalAdsSettingViewVISIBLEViewGONE);
            this.permissionList.setVisibility(ViewModelPermissionsIsEmptyViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // The adapter calls setChecked only when the switch state differs, which ends the
            // round trip started by the inverse listener.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.switchPersonalAds, ViewModelPersonalAdsEnabledSafeUnbox);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // This runs only on a full refresh. The listeners read the current model field when
            // fired, so a new model needs no reattach. Installing them replaces any other
            // check-change listener set on these switches.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.switchPersonalAds, (null), personalAdsListener);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.switchProgrammaticAds, (null), programmaticAdsListener);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // The programmatic switch follows slot 1 under mask 0x1a.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.switchProgrammaticAds, ViewModelProgrammaticAdsEnabledSafeUnbox);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

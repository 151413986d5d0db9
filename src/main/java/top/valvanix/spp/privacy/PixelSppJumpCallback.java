package top.valvanix.spp.privacy;

/**
 * Callbacks for navigating to the user agreement, the policy and the two lists the fragment may show.
 */
public interface PixelSppJumpCallback {
    void goUseragreement();
    void goPolicy();
    void goSdkList();
    void goPersonalInfoCollectionList();
}

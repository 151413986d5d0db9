package top.valvanix.spp.privacy;

/**
 * Callbacks for navigating to the user agreement and to the policy.
 */
public interface PixelSppJumpCallback {
    void goUseragreement();
    void goPolicy();
}

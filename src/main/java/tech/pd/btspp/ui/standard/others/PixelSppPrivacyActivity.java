/*
 * Shows the privacy screen by placing a PrivacyFragment in the container view. The fragment's jump
 * callback opens WebViewActivity with a title and a URL taken from AppConfigHelper, for either the
 * privacy policy or the user agreement.
 */
package tech.pd.btspp.ui.standard.others;

import android.content.Intent;
import android.os.Bundle;

import cn.wandersnail.internal.uicommon.privacy.JumpCallback;
import cn.wandersnail.internal.uicommon.privacy.PrivacyFragment;

import tech.pd.btspp.R;
import tech.pd.btspp.databinding.PixelSppPrivacyActivityBinding;
import tech.pd.btspp.model.AppConfigHelper;
import tech.pd.btspp.ui.PixelSppBaseSimpleBindingActivity;
import tech.pd.btspp.ui.common.others.WebViewActivity;

import androidx.annotation.Nullable;

/**
 * 隐私页面
 *
 */
public final class PixelSppPrivacyActivity extends PixelSppBaseSimpleBindingActivity<PixelSppPrivacyActivityBinding> {

    @Override
    public int getLayoutId() {
        return R.layout.pixel_spp_privacy_activity;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(getBinding().toolbar);
        PrivacyFragment privacyFragment = new PrivacyFragment();
        privacyFragment.setJumpCallback(new JumpCallback() {
            @Override
            public void goPolicy() {
                // Both jump methods build the same kind of intent and differ only in the title and
                // url extras they put.
                Intent intent = new Intent(PixelSppPrivacyActivity.this, WebViewActivity.class);
                intent.putExtra("title", getString(R.string.privacy_policy));
                intent.putExtra("url", AppConfigHelper.INSTANCE.getPolicyUrl());
                startActivity(intent);
            }

            @Override
            public void goUseragreement() {
                Intent intent = new Intent(PixelSppPrivacyActivity.this, WebViewActivity.class);
                // This title is a fixed string, whereas the policy title comes from a string
                // resource.
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", AppConfigHelper.INSTANCE.getUserAgreementUrl());
                startActivity(intent);
            }
        });
        // replace swaps out whatever fragment the container holds, and commit schedules the
        // change.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, privacyFragment)
                .commit();
    }
}

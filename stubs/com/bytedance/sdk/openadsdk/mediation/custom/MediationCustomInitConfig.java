// Stand-in for the GroMore mediation init config of a custom ADN.
package com.bytedance.sdk.openadsdk.mediation.custom;

public class MediationCustomInitConfig {
}

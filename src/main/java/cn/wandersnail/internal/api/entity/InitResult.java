package cn.wandersnail.internal.api.entity;

/**
 * Result of initializing the server client.
 */
public enum InitResult {
    SUCCESS,
    FAILED
}

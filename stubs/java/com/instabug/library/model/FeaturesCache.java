package com.instabug.library.model;

/**
 * Stands in for the Instabug SDK's FeaturesCache: the TTL and hash of the last feature settings,
 * and the SDK version that fetched them.
 */
public class FeaturesCache {
    private final long ttl;
    private final String sdkVersion;
    private final String hash;

    public FeaturesCache(long ttl, String sdkVersion, String hash) {
        this.ttl = ttl;
        this.sdkVersion = sdkVersion;
        this.hash = hash;
    }

    public long getTtl() {
        return ttl;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getHash() {
        return hash;
    }
}

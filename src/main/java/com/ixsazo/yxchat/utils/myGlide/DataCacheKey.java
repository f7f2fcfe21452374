/*
 * Pairs a source key with a signature so the two act as one Glide Key. Equality and hashing
 * combine both keys, and the disk-cache digest is fed from each in turn.
 */
package com.ixsazo.yxchat.utils.myGlide;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

public class DataCacheKey implements Key {

    private final Key sourceKey;
    private final Key signature;

    /**
     * Both keys must be non-null, since equals, hashCode and updateDiskCacheKey dereference them
     * without checks.
     */
    public DataCacheKey(Key sourceKey, Key signature) {
        this.sourceKey = sourceKey;
        this.signature = signature;
    }

    public Key getSourceKey() {
        return sourceKey;
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof DataCacheKey) {
            DataCacheKey otherKey = (DataCacheKey) other;
            return sourceKey.equals(otherKey.sourceKey)
                    && signature.equals(otherKey.signature);
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = sourceKey.hashCode();
        result = 31 * result + signature.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "DataCacheKey{" + "sourceKey=" + sourceKey + ", signature=" + signature + '}';
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The source is written first, then the signature; swapping the order changes the digest
        // and so the cache name derived from it.
        sourceKey.updateDiskCacheKey(messageDigest);
        signature.updateDiskCacheKey(messageDigest);
    }
}

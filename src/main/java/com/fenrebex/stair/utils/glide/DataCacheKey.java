/*
 * Key pairing a source key with a signature, so GlideUtil can rebuild the name of an image's
 * cached original data. Equality, hash and digest all combine both keys, so two instances match
 * only when both parts match.
 */
package com.fenrebex.stair.utils.glide;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

// 用于获取缓存文件
public class DataCacheKey implements Key {
    /**
     * Both keys must be non-null, because equals, hashCode and updateDiskCacheKey call them
     * without checks.
     */
    private final Key sourceKey;
    private final Key signature;


    public DataCacheKey(Key sourceKey, Key signature) {
        this.sourceKey = sourceKey;
        this.signature = signature;
    }

    public Key getSourceKey() {
        return sourceKey;
    }


    @Override
    public boolean equals(@Nullable Object o) {
        if (!(o instanceof DataCacheKey)) {
            return false;
        } else {
            DataCacheKey other = (DataCacheKey) o;
            return this.sourceKey.equals(other.sourceKey) && this.signature.equals(other.signature);
        }
    }

    @Override
    public int hashCode() {
        // For example, hashes 2 and 5 give 2*31+5 = 67, while swapping them gives 157, so the
        // order of the keys counts.
        return this.sourceKey.hashCode() * 31 + this.signature.hashCode();
    }

    @NonNull
    @Override
    public String toString() {
        return "DataCacheKey{sourceKey=" + this.sourceKey + ", signature=" + this.signature + '}';
    }


    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Source bytes enter the digest before signature bytes. Changing this order changes the
        // hash, and with it the file name GlideUtil looks up.
        this.sourceKey.updateDiskCacheKey(messageDigest);
        this.signature.updateDiskCacheKey(messageDigest);
    }
}

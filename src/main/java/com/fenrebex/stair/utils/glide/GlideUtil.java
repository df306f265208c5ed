/*
 * Finds the disk-cache file of a remote image. It rebuilds the cache key for a URL with an empty
 * signature, hashes it to a safe name, and reads that entry from the cache directory.
 */
package com.fenrebex.stair.utils.glide;

import com.fenrebex.stair.base.StairApplication;
import com.bumptech.glide.disklrucache.DiskLruCache;
import com.bumptech.glide.load.engine.cache.SafeKeyGenerator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.signature.EmptySignature;

import java.io.File;
import java.io.IOException;

public class GlideUtil {


    public static File getCacheFile(String imageUrl) {
        DataCacheKey dataCacheKey = new DataCacheKey(new GlideUrl(imageUrl), EmptySignature.obtain());
        // SafeKeyGenerator digests the key into the string used as the entry's name.
        String cacheKey = new SafeKeyGenerator().getSafeKey(dataCacheKey);
        try {
            // The cache is opened and closed on every call, with one value per entry.
            DiskLruCache diskLruCache = DiskLruCache.open(new File(StairApplication.getContext().getCacheDir(), "image_manager_disk_cache"), 1, 1, 100000000);
            DiskLruCache.Value value = diskLruCache.get(cacheKey);
            diskLruCache.close();
            if (value != null) {
                return value.getFile(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null when no entry exists for the URL, or when opening or reading the cache throws.
        return null;
    }
}

/*
 * Detects GIF images. Paths starting with http are judged by their lowercase suffix; any other
 * path is judged by the mime type read from the file's header.
 */
package com.fenrebex.stair.utils.glide;

import android.graphics.BitmapFactory;

public class ImageUtil {


    public static boolean isGif(String path) {
        if (path == null) return false;
        String lowerPath = path.toLowerCase();
        // This branch is case-insensitive and reads no file, so an http path ending in ".GIF"
        // returns true.
        if (lowerPath.startsWith("http")) {
            if (lowerPath.endsWith("gif")) {
                return true;
            } else {
                return false;
            }
        }
        return isGifLocal(path);
    }


    public static boolean isGifLocal(String path) {
        if (path == null) return false;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;//不加载bitmap到内存中
        // With inJustDecodeBounds, decodeFile fills only the bounds and outMimeType. A missing or
        // undecodable file leaves outMimeType null, which gives false.
        BitmapFactory.decodeFile(path, options);
        String mimeType = options.outMimeType;
        if (mimeType == null) return false;
        if (mimeType.endsWith("gif") || mimeType.endsWith("GIF")) {
            return true;
        } else {
            return false;
        }
    }
}

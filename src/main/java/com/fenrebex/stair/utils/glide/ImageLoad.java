/*
 * Static helpers that send image requests through Glide, choosing placeholder, GIF, cross-fade or
 * circle-crop handling from the argument type and value. Every Glide call uses StairApplication's
 * context, so requests are not tied to an activity or fragment lifecycle. Several overloads
 * replace a null source with a placeholder color before Glide is called.
 */
package com.fenrebex.stair.utils.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.fenrebex.stair.R;
import com.fenrebex.stair.base.StairApplication;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.File;

/*
 *  图片加载器
 * */
public class ImageLoad {

    /**
     * Sets the resource directly, without a Glide request.
     */
    public static void loadCirclePhoto(LhcImageView image, int resId) {
        image.setImageResource(resId);
    }

    public static void loadCirclePhoto(ImageView image, int resId) {
        image.setImageResource(resId);
    }

    /**
     * Delegates to load(ImageView, int), so the drawable goes through Glide without cross-fade.
     */
    public static void loadDrawable(LhcImageView image, int placeholderId) {
        load(image, placeholderId);
    }

    /**
     * A null url shows the photo placeholder directly; any other url is loaded circle-cropped
     * through loadCircle.
     */
    public static void loadLocalCirclePhoto(LhcImageView head, String url) {
        if (url == null)
            head.setImageResource(getPhotoPlaceHoldId());
        else {
            loadCircle(head, url);
        }
    }

    public static void load(@NonNull ImageView imageView, @NonNull File file) {
        Glide.with(StairApplication.getContext()).load(file).into(imageView);
    }

    public static void load(@NonNull ImageView imageView, @NonNull Bitmap bitmap) {
        Glide.with(StairApplication.getContext()).load(bitmap).into(imageView);
    }

    /**
     * 为空时加载占位图，gif 按 gif 加载
     * */
    public static void load(@NonNull ImageView imageView, String imageUrl) {
        // The GIF check runs before the plain load. ImageUtil.isGif judges http paths by suffix
        // and other paths by file header, so an http url ending in ".GIF" goes through asGif.
        if (imageUrl == null)
            Glide.with(StairApplication.getContext()).load(getPlaceHoldId()).into(imageView);
        else if (ImageUtil.isGif(imageUrl)) {
            Glide.with(StairApplication.getContext())
                    .asGif()
                    .load(imageUrl)
                    .into(imageView);
        } else {
            Glide.with(StairApplication.getContext()).load(imageUrl).into(imageView);
        }
    }

    /**
     * 该方法加载时显示渐变过渡效果
     * */
    public static void loadSmooth(@NonNull ImageView imageView, @NonNull String imageUrl) {
        Glide.with(StairApplication.getContext()).load(imageUrl).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
    }

    public static void load(@NonNull ImageView imageView, @DrawableRes int id) {
        Glide.with(StairApplication.getContext()).load(id).into(imageView);
    }

    /**
     * 该方法加载时显示渐变过渡效果
     * */
    public static void loadSmooth(@NonNull ImageView imageView, @DrawableRes int id) {
        Glide.with(StairApplication.getContext()).load(id).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
    }


    /**
     * The caller's target receives the Drawable and owns its callbacks.
     */
    public static void loadDrawable(String imageUrl, Target<Drawable> target) {
        Glide.with(StairApplication.getContext()).load(imageUrl).into(target);
    }


    public static void loadBitmap(String imageUrl, Target<Bitmap> target) {
        // asBitmap makes Glide decode to a Bitmap, matching the target's type.
        Glide.with(StairApplication.getContext()).asBitmap().load(imageUrl).into(target);
    }


    public static void loadCircle(ImageView imageView, String url) {
        // circleCrop is applied to this request only, through fresh RequestOptions.
        Glide.with(StairApplication.getContext()).load(url)
                .apply(new RequestOptions().circleCrop())
                .into(imageView);
    }

    public static void loadCircle(ImageView imageView, int resId) {
        Glide.with(StairApplication.getContext()).load(resId)
                .apply(new RequestOptions().circleCrop())
                .into(imageView);
    }

    public static void loadRound(ImageView imageView, final Bitmap bitmap) {
        // A null bitmap shows the photo placeholder; a non-null one is handed to Glide unchanged.
        if (bitmap == null)
            imageView.setImageResource(getPhotoPlaceHoldId());
        else {
            Glide.with(StairApplication.getContext()).load(bitmap).into(imageView);
        }
    }

    public static void load(@NonNull ImageView imageView, String url, RequestListener<Drawable> listener) {
        // A null url never reaches Glide, so the listener is not called in that case.
        if (url == null)
            imageView.setImageResource(getPhotoPlaceHoldId());
        else Glide.with(StairApplication.getContext()).load(url).listener(listener).into(imageView);
    }


    /**
     * Used for null sources in loadLocalCirclePhoto, loadRound and the listener overload.
     * getPlaceHoldId serves only load(ImageView, String); both return the same white color.
     */
    public static int getPhotoPlaceHoldId() {
        return R.color.white;
    }

    public static int getPlaceHoldId() {
        return R.color.white;
    }

}

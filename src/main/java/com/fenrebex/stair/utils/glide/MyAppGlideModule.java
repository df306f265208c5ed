/*
 * Empty AppGlideModule subclass that overrides nothing in Glide's configuration.
 */
package com.fenrebex.stair.utils.glide;

import com.bumptech.glide.module.AppGlideModule;

public final class MyAppGlideModule extends AppGlideModule {
}

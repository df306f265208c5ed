/*
 * Two parallel drawable tables of 18 entries each: outsideImg holds icons and insideImg holds
 * matching diagrams. One index selects a pair, so index 0 gives ic_railing_space with railing, and
 * index 17 gives ic_stairs_spin with stairs_spin.
 */
package com.fenrebex.stair.base;

import com.fenrebex.stair.R;

/**
 * Both arrays must keep the same length and order. Several positions share a drawable, for example
 * indices 7 to 9 all use the L-stair images and 14 to 16 the third-fold ones, so an image alone
 * does not identify a position.
 */
public class Data {

    // Drawable resource ids
    public static int[] outsideImg = {
            R.drawable.ic_railing_space,
            R.drawable.ic_railing_number,
            R.drawable.ic_railing_diagonal_space,
            R.drawable.ic_railing_diagonal_number,

            R.drawable.ic_stairs_easy,
            R.drawable.ic_stairs_length,
            R.drawable.ic_stairs_angle,

            R.drawable.ic_stairs_l,
            R.drawable.ic_stairs_l,
            R.drawable.ic_stairs_l,

            R.drawable.ic_stairs_second_order,
            R.drawable.ic_stairs_second_fold,
            R.drawable.ic_stairs_second_fold,
            R.drawable.ic_stairs_second_fold,

            R.drawable.ic_stairs_third_fold,
            R.drawable.ic_stairs_third_fold,
            R.drawable.ic_stairs_third_fold,
            R.drawable.ic_stairs_spin,
    };

    // Drawable resource ids
    public static int[] insideImg = {
            R.drawable.railing,
            R.drawable.railing,

            R.drawable.railing_diagonal,
            R.drawable.railing_diagonal,

            R.drawable.stairs_normal,
            R.drawable.stairs_normal,
            R.drawable.stairs_normal,

            R.drawable.stairs_l,
            R.drawable.stairs_l,
            R.drawable.stairs_l,

            R.drawable.stairs_second_order,
            R.drawable.stairs_second_fold,
            R.drawable.stairs_second_fold,
            R.drawable.stairs_second_fold,

            R.drawable.stairs_third_fold,
            R.drawable.stairs_third_fold,
            R.drawable.stairs_third_fold,
            R.drawable.stairs_spin,
    };
}

/*
 * A title plus an int drawable id for one home row, which MainAdapter loads with Glide.
 */
package com.fenrebex.stair.bean;

import lombok.Data;

@Data
public class MainBean {

    private String title;
    private int src;
}

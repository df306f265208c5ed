/*
 * Lombok @Data generates accessors, equals, hashCode and toString for a goods entry whose prices
 * are held as text.
 */
package com.fenrebex.stair.bean;

import lombok.Data;

@Data
public class GoodsBean {
    private String id;

    private String name;

    private Integer type;

    private String price;

    private String originalPrice;
}

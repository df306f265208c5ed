/*
 * User record with Lombok accessors, where isVip is an int flag and the VIP expiry is kept as a
 * string.
 */
package com.fenrebex.stair.bean;

import lombok.Data;

@Data
public class PersonBean {

    public String phone;
    public String name;
    public int isVip;
    public String headPortraitPath;
    private String vipExpirationTime;
}

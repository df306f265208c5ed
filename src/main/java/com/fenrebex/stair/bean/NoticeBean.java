/*
 * Mirrors a response envelope made of a success flag, code, message and a nested notice payload.
 * Lombok generates accessors for both the outer and inner classes.
 */
package com.fenrebex.stair.bean;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
public class NoticeBean {


    private Boolean success;
    private Integer code;
    private String msg;
    private DataDTO data;

    @NoArgsConstructor
    @Data
    public static class DataDTO {
        private String id;
        private String noticeContent;
        private Integer isEnable;
    }
}

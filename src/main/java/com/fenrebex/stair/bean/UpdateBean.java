/*
 * Lombok-generated accessors over a reply with a success flag, code and message, plus a nested
 * DataDTO holding version number, version text and update content.
 */
package com.fenrebex.stair.bean;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
public class UpdateBean {
    private Boolean success;
    private Integer code;
    private String msg;
    private DataDTO data;

    @NoArgsConstructor
    @Data
    public static class DataDTO {
        private String gmtCreate;
        private String id;
        private Integer versionNum;
        private String version;
        private String updateContent;
    }
}

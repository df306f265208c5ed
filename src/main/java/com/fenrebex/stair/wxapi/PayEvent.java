/*
 * Carries a payment result status and optional message, which the WeChat pay callback below posts
 * on EventBus.
 */
package com.fenrebex.stair.wxapi;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class PayEvent {

    public PayEvent(int status) {
        this.status = status;
    }
    public PayEvent(int status, String message) {
        this.status = status;
        this.message = message;
    }

    /**
     * Status codes are success 0, fail 1 and cancel 2. The one-argument constructor leaves message
     * null.
     */
    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_FAIL = 1;
    public static final int STATUS_CANCEL = 2;

    private int status;
    private String message;
}

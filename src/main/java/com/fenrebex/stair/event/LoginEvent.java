/*
 * Empty marker posted on the EventBus when login state changes, here after account deletion.
 */
package com.fenrebex.stair.event;

public class LoginEvent {
}

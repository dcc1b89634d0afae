package com.smart.scan.account.event;

/**
 * Posted on the EventBus when the user's sign-in state or user info has changed.
 */
public class SignInResultEvent {

    public final boolean success;

    public SignInResultEvent(boolean success) {
        this.success = success;
    }
}

/*
 * A callback that reports whether an operation succeeded, together with a message.
 */
package com.syvolin.smartzxing.AD;

public interface OnBasicListener {
    void result(boolean success, String msg);
}

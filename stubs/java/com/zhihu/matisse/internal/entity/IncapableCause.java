package com.zhihu.matisse.internal.entity;

/** Stand-in for Matisse's rejection reason (not served): how to show it and its message. */
public class IncapableCause {
    public static final int DIALOG = 1;

    public final int form;
    public final String message;

    public IncapableCause(int form, String message) {
        this.form = form;
        this.message = message;
    }
}

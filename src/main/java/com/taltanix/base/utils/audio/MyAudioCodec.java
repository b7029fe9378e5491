/*
 * Holds only a public name tag and a private initialized flag set to false.
 */
package com.taltanix.base.utils.audio;

public class MyAudioCodec {
    public static final String TAG = MyAudioCodec.class.getName();
    private boolean inited = false;
}

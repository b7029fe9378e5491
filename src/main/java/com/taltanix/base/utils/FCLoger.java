/*
 * Sends each message to the orhanobut Logger at info level under the tag "debug".
 */
package com.taltanix.base.utils;

import com.orhanobut.logger.Logger;

public final class FCLoger
{
    public static boolean enabled = true;

    public final static void log(final String message)
    {

        Logger.t("debug").i(message);
    }
}

/*
 * Sets a static separator character at class load time by checking whether the platform file
 * separator is a backslash.
 */
package com.taltanix.base.utils;

import java.io.File;

public class FilenameUtils
{

    private static char separator;
    private static final char SYSTEM_SEPARATOR = File.separatorChar;
    public static final String EXTENSION_SEPARATOR = Character.toString('.');

    /**
     * The branch chosen depends only on File.separatorChar, read once when the class loads.
     */
    static
    {
        if (isSystemWindows())
        {
            separator = '/';
        } else
        {
            separator = '\\';
        }
    }

    static boolean isSystemWindows()
    {
        return SYSTEM_SEPARATOR == '\\';
    }

}

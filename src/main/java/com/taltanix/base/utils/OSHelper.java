/*
 * Tells whether the device reports either of two build properties. It runs getprop and scans the
 * output for the key names as substrings.
 */
package com.taltanix.base.utils;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * 本类用于判定当前操作系统是否是EMUI
 */
public class OSHelper
{

    public static boolean isEmui()
    {
        String[] keys = new String[]{"ro.build.version.emui", "ro.build.hw_emui_api_level"};
        return containsBuildProperty(keys);
    }

    private static boolean containsBuildProperty(String... keys)
    {
        // With no keys there is nothing to match, so it returns false without starting a process.
        if (null == keys || keys.length == 0)
        {
            return false;
        }
        try
        {
            Process p = Runtime.getRuntime().exec("getprop");
            BufferedReader input = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String inputLine = null;
            boolean result = false;
            // Lines containing '#' are skipped. A match sets the result, but the break leaves only
            // the key loop, so reading continues to the end of the output.
            while ((inputLine = input.readLine()) != null)
            {
                // 跳过注释行
                if (!inputLine.contains("#"))
                {
                    for (String key : keys)
                    {
                        if (inputLine.contains(key))
                        {
                            GLogger.info("read BuildProperties contains key: " + key + " line: " + inputLine);
                            result = true;
                            break;
                        }
                    }
                }
            }
            // 等待进程结束并关闭读取流
            p.waitFor();
            input.close();
            return result;
        } catch (Exception e)
        {
            // Any failure to start the process or read its output is treated as no match.
            GLogger.error("read BuildProperties throw out an exception", e);
            return false;
        }
    }

    /**
     * Loads build.prop from the system root directory into a Properties object at construction.
     * The constructor throws IOException if the file cannot be read.
     */
    private final static class BuildProperties
    {

        private final Properties properties;

        private BuildProperties() throws IOException
        {
            properties = new Properties();
            properties.load(new FileInputStream(new File(Environment.getRootDirectory(), "build.prop")));
        }
    }
}

/*
 * Each method forwards to one call on logger "com.ur".
 */
package com.ur.util.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Stands in for PolyScope's own logging framework: hands on to java.util.logging.
 */
public final class Log
{
    private static final Logger LOGGER = Logger.getLogger("com.ur");

    private Log()
    {
    }

    public static void info(String message)
    {
        LOGGER.info(message);
    }

    public static void warning(String message)
    {
        LOGGER.warning(message);
    }

    public static void error(String message, Throwable throwable)
    {
        LOGGER.log(Level.SEVERE, message, throwable);
    }
}

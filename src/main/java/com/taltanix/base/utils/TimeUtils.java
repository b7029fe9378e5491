/*
 * Keeps one SimpleDateFormat per thread for each of four patterns, because SimpleDateFormat is not
 * thread-safe. Each ThreadLocal builds its formatter on the first get in a thread.
 */
package com.taltanix.base.utils;

import java.text.SimpleDateFormat;

/**
 * time util
 * */
public class TimeUtils
{
	private static final ThreadLocal<SimpleDateFormat> dateFormat = new ThreadLocal<SimpleDateFormat>()
	{
		@Override
		protected SimpleDateFormat initialValue()
		{
			return createFormat();
		}

		protected SimpleDateFormat createFormat()
		{
			// Uses the default locale and time zone, and formats the date only.
			return new SimpleDateFormat("yyyy-MM-dd");
		}
	};

	private static final ThreadLocal<SimpleDateFormat> dateTimeFormat = new ThreadLocal<SimpleDateFormat>()
	{
		@Override
		protected SimpleDateFormat initialValue()
		{
			return createFormat();
		}

		protected SimpleDateFormat createFormat()
		{
			// Full date with 24-hour time to the second.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		}
	};

	private static final ThreadLocal<SimpleDateFormat> minuteFormat = new ThreadLocal<SimpleDateFormat>()
	{
		@Override
		protected SimpleDateFormat initialValue()
		{
			return createFormat();
		}

		protected SimpleDateFormat createFormat()
		{
			// Full date with 24-hour time to the minute.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm");
		}
	};

	private static final ThreadLocal<SimpleDateFormat> dayYearFormat = new ThreadLocal<SimpleDateFormat>()
	{
		@Override
		protected SimpleDateFormat initialValue()
		{
			return createFormat();
		}

		protected SimpleDateFormat createFormat()
		{
			// Day of month without padding, a comma, then the four-digit year.
			return new SimpleDateFormat("d, yyyy");
		}
	};
}

/*
 * Probes the current server address with a plain TCP connect after a network change. If the probe
 * fails, it switches server once and probes again. After a successful probe with a stored login
 * state of true, it asks NetManager to resend with retry. The static pingStartTime is shared
 * across calls. Each probe carries its own start time, and a result whose start time is older than
 * the latest stamp is dropped as superseded.
 */
package com.taltanix.base.utils;

import android.content.Context;
import android.util.Log;

import com.taltanix.base.net.base.EnumServer;
import com.taltanix.base.net.base.NetManager;
import com.taltanix.base.setting.SettingManager;

import java.net.InetSocketAddress;
import java.net.Socket;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 网络相关工具类
 * 
 */
public class NetworkUtils
{
	/**
	 * 记录日志
	 * */
	private static final Logger logger = LoggerFactory
			.getLogger(NetworkUtils.class);

	/**
	 * 最近一次ping请求的开始时间
	 * */
	private static long pingStartTime = 0;

	/**
	 * 判断网络是否有效，当前始终返回true
	 * 
	 * @param context
	 * @return boolean
	 */
	public static boolean isNetworkAvailable(Context context)
	{
		return true;
	}

	/**
	 * 端口检测方法
	 */
	private static long pingServer(long pingNetStartTime)
			throws ConnectTimeoutException
	{
		String hostIp = NetManager.getInstance().getServerUrl(
				EnumServer.AS.valueOf());

		Log.d(NetworkUtils.class.getSimpleName(), "try to ping server, host ip = " + hostIp);
		logger.debug("try to ping server, host ip = {}", hostIp);

		// The address must have the form host:port. Anything that does not split into exactly two
		// parts is reported as a timeout stamped with the caller's start time.
		String[] ipAddressString = hostIp.split(":");

		if (ipAddressString.length != 2)
		{
			ConnectTimeoutException connectTimeoutException = new ConnectTimeoutException();
			connectTimeoutException.setStartTime(pingNetStartTime);
			throw connectTimeoutException;

		}

		InetSocketAddress address = new InetSocketAddress(ipAddressString[0],
				Integer.valueOf(ipAddressString[1]));

		Socket pingSocket = new Socket();

		try
		{
			// Only reachability matters here: the socket is closed right after a connect, which
			// must finish within 5000 ms. Any failure, whether refusal, timeout or close error,
			// becomes ConnectTimeoutException carrying the original stack trace.
			pingSocket.connect(address, 5000);
			pingSocket.close();
		} catch (Exception e)
		{
			ConnectTimeoutException error = new ConnectTimeoutException();
			error.setStartTime(pingNetStartTime);
			error.setStackTrace(e.getStackTrace());
			throw error;
		}
		// Hands back the caller's stamp unchanged so the caller can compare it with the latest
		// one.
		return pingNetStartTime;
	}

	public static void reconnectOnNetworkChange()
	{
		Log.d(NetworkUtils.class.getSimpleName(), "tryReconnectOnNetworkChange");
		logger.debug("tryReconnectOnNetworkChange");

		// Only the side effect is used: if the current address is not the main one, the server is
		// switched before probing.
		isUsingMainServer();

		try
		{
			// A later concurrent call overwrites this stamp, which makes the check below true and
			// this call's result ignored.
			pingStartTime = System.currentTimeMillis();

			long startTime = pingServer(pingStartTime);

			if (startTime < pingStartTime)
			{
				logger.debug(
						"connect to server {} is out of time {},new PING_NET_START_TIME is {}",
						NetManager.getInstance().getServerUrl(
								EnumServer.AS.valueOf()), startTime,
						pingStartTime);
				return;
			}

			// The login state is kept as a string, so only a case-insensitive "true" counts; null
			// parses as false.
			if (Boolean.parseBoolean(SettingManager.getInstance().getValue(
					SettingManager.SettingKey.LOGIN_STATE)))
			{
				logger.debug("isAppLogin,try to reconnect to main server ip");
				NetManager.getInstance().sendWithRetry(null, false);
			}

		} catch (ConnectTimeoutException e)
		{
			Log.e(NetworkUtils.class.getSimpleName(), "connect to server throw out an exception", e);
			logger.error("connect to server throw out an exception", e);

			// The start time is taken from the exception because the failed probe returned
			// nothing.
			long startTime = e.getStartTime();
			if (startTime < pingStartTime)
			{
				logger.debug(
						"connect to server {} is out of time {},new PING_NET_START_TIME is {}",
						NetManager.getInstance().getServerUrl(
								EnumServer.AS.valueOf()), startTime,
						pingStartTime);
				return;
			}
			// Falls back to the other server with a fresh stamp. If this second probe fails, it is
			// only logged, and no further switch is made.
			NetManager.getInstance().switchServer();
			try
			{
				pingStartTime = System.currentTimeMillis();

				if (pingServer(pingStartTime) < pingStartTime)
				{
					logger.debug(
							"connect to server {} after exchangeStanByIp is out of time {},new PING_NET_START_TIME is {}",
							NetManager.getInstance().getServerUrl(
									EnumServer.AS.valueOf()), startTime,
							pingStartTime);
					return;
				}

				if (Boolean.parseBoolean(SettingManager.getInstance().getValue(
						SettingManager.SettingKey.LOGIN_STATE)))
				{
					logger.debug("isAppLogin,try to reconnect to backup server ip");
					NetManager.getInstance().sendWithRetry(null, false);
				}

			} catch (Exception e2)
			{
				logger.error(
						"connect to server throw out an exception after exchange server ip",
						e);
				Log.e(NetworkUtils.class.getSimpleName(), "connect to server throw out an exception after exchange server ip", e);
			}
		}
	}

	/**
	 * Compares the current server address with the main one. On a mismatch it switches server and
	 * returns false.
	 */
	private static boolean isUsingMainServer()
	{
		String currentServerUrl = NetManager.getInstance().getServerUrl(
				EnumServer.AS.valueOf());
		if (!currentServerUrl.equals(NetManager.getInstance()
				.getMainServerUrl()))
		{
			NetManager.getInstance().switchServer();
			return false;
		}
		return true;
	}
}

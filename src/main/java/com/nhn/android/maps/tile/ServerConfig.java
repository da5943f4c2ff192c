/*
 * Process-wide static settings for API hosts, server URL, client credentials, session and debug
 * flag; each setter writes a shared static field with no synchronization, so one value is shared
 * by all code in the process.
 */
package com.nhn.android.maps.tile;

public final class ServerConfig
{
	private static final String[] devHosts = { "dev.service.example", "test server", "staging server", "apis.naver.com" };
	private static final String[] releaseHosts = { "dev.service.example", "test server", "staging server", "openapi.naver.com" };

	/**
	 * Both defaults come from index 3 of their host arrays.
	 */
	public static String apiHost = devHosts[3];
	public static String openApiHost = releaseHosts[3];
	public static String serverUrl = null;

	public static String clientId = null;
	/**
	 * Default app name; the credential, token and session fields start as null until their setters
	 * run.
	 */
	public static String appName = "NaverMap";
	public static String clientKey = null;
	public static String accessToken = null;
	public static String sessionId = null;
	public static String tokenHeader = null;
	public static String clientSecret = null;
	
	/**
	 * Debug mode starts on until setDebugEnabled changes it.
	 */
	public static boolean debugEnabled = true;
	

	public static void setServerUrl(String serverUrl)
	{
		// Unlike setServerUrlRaw, this also resets apiHost to its default entry.
		apiHost = devHosts[3];
		ServerConfig.serverUrl = serverUrl;
	}

    public static void setServerUrlRaw(String serverUrl){
        ServerConfig.serverUrl = serverUrl;
    }

	public static void setClientKey(String clientKey)
	{
		ServerConfig.clientKey = clientKey;
	}

	public static void setClientSecret(String pw)
	{
		ServerConfig.clientSecret = pw;
	}

	public static void setDebugEnabled(boolean enabled)
	{
		debugEnabled = enabled;
	}

	public static String getClientKey()
	{
		return clientKey;
	}

	public static void setAccessToken(String accessToken)
	{
		ServerConfig.accessToken = accessToken;
	}

	public static String getAccessToken()
	{
		return accessToken;
	}

	public static void setSessionId(String sessionId)
	{
		ServerConfig.sessionId = sessionId;
	}

	public static String getSessionId()
	{
		return sessionId;
	}
}

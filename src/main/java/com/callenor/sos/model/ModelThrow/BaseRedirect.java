/*
 * Reads the request parameters every redirect shares (API version, app name, app id and app
 * version) and throws RedirectThrow when required ones are missing. Subclasses call a constructor
 * here first, read the values through the final getters, and override createIntent to build the
 * Intent for their target screen. The base createIntent throws UnsupportedOperationException, so a
 * subclass that does not override it can never produce an Intent.
 */
package com.callenor.sos.model.ModelThrow;

import android.content.Context;
import android.content.Intent;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.data.QueryParams;

import org.apache.commons.lang.StringUtils;

public abstract class BaseRedirect implements IntentProvider {

	private ApiVersion apiVersion = null;
	private String appName = null;
	private String appId = null;
	private String appVer = null;
	private QueryParams params = null;

	public BaseRedirect(final QueryParams params) throws RedirectThrow {
		this(params, true);
	}

	/**
	 * params must be non-null because it is used at once. isAppIdRequired only controls the appId
	 * check; appVer is always required, and null and empty both fail.
	 */
	public BaseRedirect(final QueryParams params, final boolean isAppIdRequired) throws RedirectThrow {
		// A missing or unrecognised apiver becomes UNKNOWN here instead of failing;
		// ObjectsRedirect rejects UNKNOWN itself.
		this.apiVersion = ApiVersion.fromVersion(params.getParameter(Actions.apiver));
		this.appName = params.getParameter(Actions.appname);
		this.appId = params.getParameter(Actions.appid);
		this.appVer = params.getParameter(Actions.appver);
		this.params = params;

		if (isAppIdRequired && StringUtils.isEmpty(this.appId))
			throw new RedirectThrow(RedirectErrorKind.CORE_PARAMETER_MISSING, "attachment.appId");
		if (StringUtils.isEmpty(this.appVer))
			throw new RedirectThrow(RedirectErrorKind.CORE_PARAMETER_MISSING, "attachment.appVer");
	}

	@Override
	public Intent createIntent(Context context, Intent original) {
		throw new UnsupportedOperationException("Not supported this version");
	}

	/**
	 * @return appVer
	 */
	public final String getAppVer() {
		return appVer;
	}

	/**
	 * @return apiVersion
	 */
	public final ApiVersion getApiVersion() {
		return apiVersion;
	}

	/**
	 * @return params
	 */
	public final QueryParams getParams() {
		return params;
	}

	/**
	 * @return appName
	 */
	public final String getAppName() {
		return appName;
	}

	/**
	 * @return appId
	 */
	public final String getAppId() {
		return appId;
	}

}

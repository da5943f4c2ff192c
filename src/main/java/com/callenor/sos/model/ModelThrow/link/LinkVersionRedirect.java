/*
 * Validates the query parameters in two steps. The base class checks them first, with false as its
 * second argument. Then linkver must be present, and if it is missing a RedirectThrow reports
 * CORE_PARAMETER_MISSING for "attachment.linkVer".
 */
package com.callenor.sos.model.ModelThrow.link;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.data.QueryParams;
import com.callenor.sos.model.ModelThrow.BaseRedirect;
import com.callenor.sos.model.ModelThrow.RedirectErrorKind;
import com.callenor.sos.model.ModelThrow.RedirectThrow;

import org.apache.commons.lang.StringUtils;

/**
 * Redirect of a link that names its template version (linkver) instead of an api version; the
 * app id is not required for it.
 */
public final class LinkVersionRedirect extends BaseRedirect {
	private final String linkVersion;

	public LinkVersionRedirect(final QueryParams params) throws RedirectThrow {
		// The base checks run first, so their RedirectThrow wins over a missing linkver.
		super(params, false);
		this.linkVersion = params.getParameter(Actions.linkver);
		// An empty linkver is rejected like a missing one; whitespace-only text passes.
		if (StringUtils.isEmpty(this.linkVersion))
			throw new RedirectThrow(RedirectErrorKind.CORE_PARAMETER_MISSING, "attachment.linkVer");
	}

	public final String getLinkVersion() {
		return linkVersion;
	}
}

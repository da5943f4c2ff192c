/*
 * Turns an HTTP response into a redirect. dispatch reads the Location header copied into the
 * message bundle and passes it to onRedirect, or otherwise reports an error through onError. A
 * failed request is reported as AuthCodeError.
 */
package com.callenor.sdk;

import android.os.Bundle;
import android.os.Message;

import com.callenor.sos.data.HttpReqData;
import com.callenor.sos.data.HttpRequestHandler;
import com.callenor.sos.log.Logger;

import org.apache.commons.lang.StringUtils;

public abstract class RedirectUrlHandler extends HttpRequestHandler {

  public RedirectUrlHandler() {
    super(HttpReqData.forCacheOnly());
  }

  protected abstract void onRedirect(String redirectUrl);

  protected abstract void onError(String type, String message);

  @Override
  public final boolean dispatch(Message msg) {
    final Bundle bd = msg.getData();
    if (bd != null && bd.get("HTTP_HEADER-Location") != null) {
      final String redirectUrl = (String) bd.get("HTTP_HEADER-Location");
      // A header that is present but empty or all spaces is ApplicationError, while a missing one
      // falls to UnknownError below.
      if (StringUtils.isWhitespace(redirectUrl)) {
        onError("ApplicationError", "response has empty redirect_url.");
      } else {
        Logger.d("redirectURL is" + redirectUrl);
        onRedirect(redirectUrl);
      }
    } else {
      onError("UnknownError", "response doesn't have redirect_url.");
    }

    return true;
  }

  @Override
  public final boolean handleFailure(Message msg) {
    onError("AuthCodeError", msg.toString());

    return true;
  }

}

/*
 * Decides how a WebView handles navigations, and reports load errors and timing.
 * shouldOverrideUrlLoading lets URLs on the subclass's allowed host, or ones it marks ignored,
 * load in place. It answers "checkAvailable" URLs by calling back into page script with a
 * true/false result. Anything else goes to handleUrl, which tries to open the URL in an external
 * activity. Load errors other than two Actions schemes show a message and then go back or reset to
 * a blank page. In debug builds a toast shows each page's load time.
 */
package com.callenor.sos.widget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.constant.Actions;
import com.callenor.sos.constant.Config;
import com.callenor.sos.log.Logger;
import com.callenor.sos.util.IntentManager;
import com.callenor.sos.util.NotificationController;

import org.apache.commons.lang.StringUtils;

import unnamed.EmptyUrlWebViewClient;

public abstract class CommonWebViewClient extends WebViewClient
{
    public static final CommonWebViewClient DEFAULT_CLIENT = new EmptyUrlWebViewClient();

    /**
     * Set when a page starts and read when it finishes; package-private.
     */
    long pageStartTime;

    /**
     * Matches URLs starting with the app check prefix. It reads scheme, packageName and callback
     * parameters, and returns true only when it has answered the page with a script call. A scheme
     * takes precedence over a package name.
     */
    private boolean handleCheckAvailable(WebView view, String url)
    {
        if (url.startsWith(buildCheckUrl("checkAvailable?")))
        {
            // checkAvailable takes a scheme or a packageName and reports the result to the callback
            Uri uri = null;

            try
            {
                uri = Uri.parse(url);
            }
            catch (Exception e)
            {
                Logger.e(e);
                // A parse failure returns false, so shouldOverrideUrlLoading falls through to
                // handleUrl.
                return false;
            }

            // attribute extraction
            String scheme = uri.getQueryParameter(Actions.scheme);
            String packageName = uri.getQueryParameter(Actions.packageName);
            String callback = uri.getQueryParameter(Actions.callback);

            // The callback is spliced unquoted into a javascript: URL, so it must be a dotted
            // identifier chain such as app.onCheck.
            if (StringUtils.isNotEmpty(callback) && isScriptName(callback))
            {
                if (StringUtils.isNotEmpty(scheme))
                {
                    view.loadUrl(String.format("javascript:%s('%s', %s)", callback, escapeScriptString(scheme),
                            launchScheme(scheme)));

                    return true;
                }
                else if (StringUtils.isNotEmpty(packageName))
                {
                    view.loadUrl(String.format("javascript:%s('%s', %s)", callback, escapeScriptString(packageName),
                            launchPackage(packageName)));
                    return true;
                }
            }
        }

        return false;
    }

    private static boolean isScriptName(String name)
    {
        // The -1 limit keeps empty trailing parts, so "a." and "a..b" are rejected along with
        // "1a".
        String[] parts = name.split("\\.", -1);
        for (String part : parts)
        {
            // Each part must start with a Java identifier start character and continue with
            // identifier characters.
            if (part.length() == 0 || !Character.isJavaIdentifierStart(part.charAt(0)))
            {
                return false;
            }
            for (int i = 1; i < part.length(); i++)
            {
                if (!Character.isJavaIdentifierPart(part.charAt(i)))
                {
                    return false;
                }
            }
        }
        return true;
    }

    private static String escapeScriptString(String value)
    {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '.' || c == '-'
                    || c == '_')
            {
                sb.append(c);
            }
            else
            {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    private String buildCheckUrl(String command)
    {
        // Produces "<Actions.app>://kakusos/<command>", the prefix compared in
        // handleCheckAvailable.
        return String.format("%s://%s/%s", Actions.app, "kakusos", command);
    }

    private boolean launchPackage(String packageName)
    {
        // Only reports whether the package is installed; nothing is launched.
        return IntentManager.isPackageInstalled(GlobalApplication.getGlobalApplicationContext(), packageName);
    }

    private boolean launchScheme(String scheme)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme + "://"));

        return IntentManager.canResolveIntent(GlobalApplication.getGlobalApplicationContext(), intent);
    }

    protected abstract String getAllowedHost();

    /**
     * Returns true only when an external activity was started. A parse failure, a refusal from
     * canOpenExternally or a missing activity returns false, which lets the WebView load the URL
     * itself.
     */
    public boolean handleUrl(Context context, String url)
    {
        Uri uri = null;

        try
        {
            uri = Uri.parse(url);
        }
        catch (Exception e)
        {
            Logger.e(e);
            return false;
        }

        if (canOpenExternally(url))
        {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try
            {
                context.startActivity(intent);
            }
            catch (ActivityNotFoundException e)
            {
                Logger.e(e);
                return false;
            }

            return true;
        }

        return false;
    }

    /**
     * Hook for subclasses; by default every URL may be handed to an external app.
     */
    public boolean canOpenExternally(String url)
    {
        return true;
    }

    /**
     * Hook for subclasses; an ignored URL always loads inside the WebView.
     */
    protected boolean isUrlIgnored(String url)
    {
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
        super.onPageFinished(view, url);

        if (Config.isDebuggable)
        {
            Toast.makeText(view.getContext(), (System.currentTimeMillis() - pageStartTime) + "ms", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        super.onPageStarted(view, url, favicon);

        pageStartTime = System.currentTimeMillis();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
        super.onReceivedError(view, errorCode, description, failingUrl);

        Logger.e(errorCode + " " + description + " " + failingUrl);

        // errors of kakaolink and storylink urls are ignored
        try
        {
            // A URL that fails to parse is only logged, and the error handling below still runs.
            Uri uri = Uri.parse(failingUrl);
            if (Actions.kakaolink.equals(uri.getScheme()))
            {
                return;
            }
            else if (Actions.storylink.equals(uri.getScheme()))
            {
                return;
            }
        }
        catch (Exception e)
        {
            Logger.w(e);
        }

        NotificationController.showMessage(2131296410);
        // Going back leaves the failed page. With no history, a blank page is loaded and history
        // cleared, so Back cannot return to the failure.
        if (view.canGoBack())
        {
            view.goBack();
        }
        else
        {
            // reset with blank page
            view.loadUrl("about:blank");

            // clear history
            view.clearHistory();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        Logger.dt("shouldOverrideUrlLoading %s", url);
        Uri uri = null;

        try
        {
            uri = Uri.parse(url);
        }
        catch (Exception e)
        {
            Logger.e(e);
            return false;
        }

        // pages on the allowed host load in place
        if ((getAllowedHost() != null && getAllowedHost().equals(uri.getHost())) || isUrlIgnored(url))
        {
            return false;
        }

        // if can handle check url
        if (handleCheckAvailable(view, url))
        {
            return true;
        }

        return handleUrl(view.getContext(), url);
    }
}

/*
 * Wraps an incoming link intent and decides once, in the constructor, which redirect will build
 * the outgoing intent. The choice depends on the data uri's query: a non-empty linkver is checked
 * first, then the apiver value, then whether a metainfo parameter is present. createIntent hands
 * the work to that redirect together with the original intent.
 */
package com.callenor.sos.message;

import android.content.Context;
import android.content.Intent;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.data.QueryParams;
import com.callenor.sos.model.ModelThrow.ApiVersion;
import com.callenor.sos.model.ModelThrow.BaseRedirect;
import com.callenor.sos.model.ModelThrow.ChatRoomRedirect;
import com.callenor.sos.model.ModelThrow.IntentProvider;
import com.callenor.sos.model.ModelThrow.MetaInfoRedirect;
import com.callenor.sos.model.ModelThrow.ObjectsRedirect;
import com.callenor.sos.model.ModelThrow.RedirectThrow;
import com.callenor.sos.model.ModelThrow.SendIntentRedirect;
import com.callenor.sos.model.ModelThrow.SimpleMessageRedirect;
import com.callenor.sos.model.ModelThrow.link.LinkVersionRedirect;

import org.apache.commons.lang.StringUtils;

public final class ConnectionLink extends IntentMessage implements LinkSupport {

        // kakaolink scheme을 지원
        protected ConnectionLink(final Intent intent) throws RedirectThrow {
                super(intent);
                this.messageType = MessageType2.Link;

                // Expects the intent to carry a data uri; the parameters are read from the query
                // string while it is still encoded.
                final QueryParams queryParams = new QueryParams(getDataUri().getEncodedQuery());
                BaseRedirect redirect = null;
                // defaultString turns a missing parameter into an empty string, so isNotEmpty
                // treats a missing linkver the same as an empty one.
                final String linkVer = StringUtils.defaultString(queryParams.getParameter(Actions.linkver), ""); //$NON-NLS-1$

                if (StringUtils.isNotEmpty(linkVer)) {
                        // For example, a query with both linkver and apiver still lands here,
                        // because linkver is checked before apiver.
                        redirect = new LinkVersionRedirect(queryParams);
                } else {
                        final ApiVersion apiVersion = ApiVersion.fromVersion(StringUtils.defaultString(queryParams.getParameter(Actions.apiver), "")); //$NON-NLS-1$

                        if (apiVersion == ApiVersion.V3) {
                                // can be handled as V3
                                redirect = new ObjectsRedirect(queryParams);
                        } else {
                                // Reached only for versions other than V3. A version that is
                                // neither V2_1 nor V2_2 falls through to the metainfo test, and
                                // then to a simple message.
                                if (apiVersion == ApiVersion.V2_1) {
                                        redirect = new SendIntentRedirect(queryParams);
                                } else if (apiVersion == ApiVersion.V2_2) {
                                        redirect = new ChatRoomRedirect(queryParams);
                                } else if (queryParams.hasParameter(Actions.metainfo)) {
                                        redirect = new MetaInfoRedirect(queryParams);
                                } else {
                                        redirect = new SimpleMessageRedirect(queryParams);
                                }
                        }
                }

                // If any redirect constructor throws RedirectThrow, it propagates out of this
                // constructor and no ConnectionLink is built.
                this.linkBuilder = redirect;
        }

        @Override
        public final Intent createIntent(final Context context) {
                // Uses the redirect chosen at construction together with the intent this message
                // wraps.
                return this.linkBuilder.createIntent(context, getIntent());
        }

        /**
         * Always throws, so callers must not ask a link whether it is a hint.
         */
        @Override
        public final boolean isHint() {
                throw new UnsupportedOperationException("Not supported at ConnectionLink");
        }

        private IntentProvider linkBuilder;
}

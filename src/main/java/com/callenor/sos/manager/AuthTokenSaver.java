/*
 * Copies token fields from a received connection result into the shared LocalUser:
 * handleConnection hands the result to saveTokens, which sets the access token, refresh token,
 * token type and expiry one by one, each only when its key is present, so a key missing from the
 * result leaves the value stored earlier unchanged.
 */
package com.callenor.sos.manager;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.data.ConnectionInfo;
import com.callenor.sos.data.ConnectionCallback;

public final class AuthTokenSaver implements ConnectionCallback
{
    /* 受信したトークン情報を保存します。 */
    @Override
    public final void handleConnection( ConnectionInfo connectionInfo )
    {
        saveTokens( connectionInfo );
    }

    static void saveTokens( ConnectionInfo connectionInfo )
    {
        if( connectionInfo.containsKey( Actions.access_token )  ) {
            LocalUser.getSharedInstance().setAccessToken( connectionInfo.getString( Actions.access_token    ) );
        }

        if( connectionInfo.containsKey( Actions.refresh_token ) ) {
            LocalUser.getSharedInstance().setRefreshToken( connectionInfo.getString( Actions.refresh_token   ) );
        }

        if( connectionInfo.containsKey( Actions.token_type )    ) {
            LocalUser.getSharedInstance().setTokenType( connectionInfo.getString( Actions.token_type      ) );
        }

        if( connectionInfo.containsKey( Actions.expires_in )    ) {
            // expires_in is read as seconds from now and stored as an absolute epoch-millisecond
            // deadline, e.g. 3600 becomes the current time plus 3,600,000 ms.
            LocalUser.getSharedInstance().setExpiresIn( System.currentTimeMillis() + connectionInfo.getLongValue( Actions.expires_in ) * 1000L );
        }
    }
}

package com.callenor.sos.manager;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.data.ConnectionInfo;
import com.callenor.sos.data.ConnectionInfoHandler;

public final class AuthTokenSaver implements ConnectionInfoHandler
{
    /* 受信したトークン情報を保存します。 */
    @Override
    public final void handle( ConnectionInfo connectionInfo )
    {
        saveTokens( connectionInfo );
    }

    /**
     * Each token field is copied only when present, so a response lacking one keeps the previously
     * stored value.
     */
    static void saveTokens( ConnectionInfo connectionInfo )
    {
        if( connectionInfo.contains( Actions.access_token )  ) {
            LocalUser.getSharedInstance().setAccessToken( connectionInfo.getValue( Actions.access_token    ) );
        }

        if( connectionInfo.contains( Actions.refresh_token ) ) {
            LocalUser.getSharedInstance().setRefreshToken( connectionInfo.getValue( Actions.refresh_token   ) );
        }

        if( connectionInfo.contains( Actions.token_type )    ) {
            LocalUser.getSharedInstance().setTokenType( connectionInfo.getValue( Actions.token_type      ) );
        }

        if( connectionInfo.contains( Actions.expires_in )    ) {
            // expires_in is in seconds; it becomes an absolute epoch-millisecond deadline, e.g.
            // 3600 gives now + 3,600,000 ms.
            LocalUser.getSharedInstance().setTokenExpiresAt( System.currentTimeMillis() + connectionInfo.getNumber( Actions.expires_in ) * 1000L );
        }
    }
}

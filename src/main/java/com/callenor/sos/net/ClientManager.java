/*
 * Builds connection clients from policies. Each parser wraps a body parser sized by the policy's
 * minimum buffer size, and V2 policies also get a length-prefix codec.
 */
package com.callenor.sos.net;

public final class ClientManager {
    public static final Police defaultPolicy = new PoliceBuilder().stop().setFirstValue(4).setSecondValue(16384).build();
    public static final Police filePolicy = new PoliceBuilder().start().stop().setFirstValue(1).setSecondValue(4096).build();

    public static BaseConnect getClientManager(Police policy) {
        ProtocolParse parser = new ProtocolParse(new BodyParse(policy.getMinBufSize()));
        if (policy.isUseV2()) {
            parser.addHandler(new LengthPrefixCodec());
        }
        return new MsgProtocolClient(policy, parser);
    }

    public static PacketReceiver getFilePacketManager() {
        Police pl = filePolicy;
        // This changes the shared static filePolicy itself, so every later user of it, including
        // getClientManager(filePolicy), sees TCP no-delay disabled.
        pl.disableTcpNoDelay();
        return new PacketReceiver(pl, new MessengerReceiver(new ProtocolParse(new BodyParse(pl.getMinBufSize()))));
    }

    public static MessengerLogin getMessengerManager() {
        return new MessengerLogin(getClientManager(defaultPolicy));
    }



}

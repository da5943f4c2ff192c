/*
 * Lists the chat room command types, each constant holding the lowercase string given to its
 * constructor, such as "writeresponse" for WRITERES.
 */
package com.callenor.sos.db.model.chatroom;

public enum ChatRoomCommand {
    CHATDATA("chatdata"),
    CHATINFO("chatinfo"),
    WELCOME("welcome"),
    CHATROOM("chatroom"),
    CHATONROOM("chatonroom"),
    CREATE("create"),
    WRITERES("writeresponse"),
    LEGACY("legacy"),
    SHOP("shop");
    
    private final String typeName;

    private ChatRoomCommand(String typeName) {
        this.typeName = typeName;
    }
}

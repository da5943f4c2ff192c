/*
 * Builds one request from a method type and a BSON body filled by chained put and setter calls.
 * Every setter is a put under a key from Actions and returns this. Each build encodes the current
 * body and gives it a new packet id from TransLayer.nextId, so building again later gives another
 * id over the body as changed. A received packet instead keeps the header it came with and is
 * rebuilt through buildLayerFinal.
 */
package com.callenor.sos.net;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.constant.ChatMessageType;
import com.callenor.sos.db.model.chatroom.ChatRoomMetaType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.Packet;

/**
 * Builder of one packet: the method name in the header and the BSON body under the keys below.
 * Each build gives a layer with a fresh packet id; a received packet keeps its header.
 */
public final class PacketData {
    /**
     * For a new packet this holds id 0, SUCCESS and the method's code bytes; each build gets a new
     * header made from it with a fresh id.
     */
    private final ReceiveLayer header;
    private final BsonBody body;

    public PacketData(PacketType type) {
        // Id 0 is a placeholder; the real id is assigned only when a layer is built.
        this.header = new ReceiveLayer(0, ResultCode.SUCCESS, type.getCodeBytes());
        this.body = new BsonMessage();
    }

    /**
     * Keeps the received header as it is, and reads the body from the payload bytes.
     */
    public PacketData(ReceiveLayer header, byte[] payload) {
        this.header = header;
        this.body = new BsonMessage(payload);
    }

    /**
     * Returns this so calls chain, as in PacketData(LOGINLIST).setAccountId(...).put(...).build().
     */
    public PacketData put(String key, Object value) {
        body.put(key, value);
        return this;
    }

    public Object get(String key) {
        return body.get(key);
    }

    public PacketData setAccountId(long accountId) {
        return put(Actions.accountId, accountId);
    }

    public PacketData setChatId(long chatId) {
        return put(Actions.chatId, chatId);
    }

    /**
     * Two separate lists stored as given under chatIds and revisions.
     */
    public PacketData setChatLists(List chatIds, List revisions) {
        return put(Actions.chatIds, chatIds).put(Actions.revisions, revisions);
    }

    public PacketData setExtra(JSONObject extra) {
        // The object is stored as its JSON string, not as a nested document; both overloads write
        // the same key.
        return put(Actions.extra, extra.toString());
    }

    public PacketData setExtra(String extra) {
        return put(Actions.extra, extra);
    }

    public PacketData setLastChatId(long lastChatId) {
        return put(Actions.lastChatId, lastChatId);
    }

    public PacketData setLastTokenId(long lastTokenId) {
        return put(Actions.lastTokenId, lastTokenId);
    }

    public PacketData setLogId(long logId) {
        return put(Actions.logId, logId);
    }

    public PacketData setMemberMetaType(String metaType) {
        // Uses the key Actions.type, which setMetaType and setType also write.
        return put(Actions.type, metaType);
    }

    public PacketData setMessage(String message) {
        return put(Actions.message, message);
    }

    public PacketData setMessageId(long messageId) {
        return put(Actions.msgId, messageId);
    }

    public PacketData setMetaType(ChatRoomMetaType metaType) {
        return put(Actions.type, metaType.getCode());
    }

    public PacketData setMetaTypes(List metaTypes) {
        return put(Actions.types, metaTypes);
    }

    public PacketData setMetaValue(String value) {
        return put(Actions.content, value);
    }

    public PacketData setNoSeen(boolean noSeen) {
        return put(Actions.noSeen, noSeen);
    }

    public PacketData setPlusId(long plusId) {
        return put(Actions.plusId, plusId);
    }

    public PacketData setPushAlert(boolean pushAlert) {
        return put(Actions.pushAlert, pushAlert);
    }

    public PacketData setRevision(long revision) {
        return put(Actions.revision, revision);
    }

    public PacketData setTargetId(long targetId) {
        return put(Actions.targetId, targetId);
    }

    public PacketData setTargetIds(List targetIds) {
        return put(Actions.targetIds, targetIds);
    }

    public PacketData setTime(int time) {
        return put(Actions.time, time);
    }

    public PacketData setType(ChatMessageType type) {
        return put(Actions.type, type.getCode());
    }

    public PacketData setUserIdList(List userIds) {
        return put(Actions.userIds, userIds);
    }

    public PacketData setUserIds(long[] userIds) {
        // Boxes each id in array order; an empty array gives an empty list.
        List<Long> ids = new ArrayList<Long>();
        for (long id : userIds) {
            ids.add(id);
        }
        return setUserIdList(ids);
    }

    public PacketData setMccMnc(String mccMnc) {
        return put(Actions.mccmnc, mccMnc);
    }

    public PacketData setOs(String os) {
        return put(Actions.os, os);
    }

    public PacketData setModel(String model) {
        return put(Actions.model, model);
    }

    /**
     * Encodes the body as it stands and gives it a new packet id.
     */
    public TransLayer buildLayer() {
        // The body is encoded at build time, so puts made after an earlier build are included in
        // the next one.
        body.encode();
        return new TransLayer(new ReceiveLayer(TransLayer.nextId(), header), body);
    }

    public TransLayer build() {
        // Same as buildLayer; each call takes a new packet id.
        return buildLayer();
    }

    /**
     * The next page of a paged request: the body as changed since the last build, under a new id.
     */
    public TransLayer buildReplyLayer() {
        // For paging, the caller updates the keys that changed and calls this again to get a new
        // id.
        return buildLayer();
    }

    /**
     * A received packet, under the header it came with.
     */
    public Packet buildLayerFinal() {
        // Neither encodes the body nor takes a new id, so the original header and id stay intact.
        return new TransLayer(header, body);
    }

    @Override
    public String toString() {
        // Shows the method read from the header bytes followed by the body's map, for logs.
        return PacketType.getPacketType(header.getData()) + " " + body.asMap();
    }
}

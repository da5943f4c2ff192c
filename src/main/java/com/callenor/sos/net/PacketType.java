/*
 * Enumerates the command codes of the packet protocol, pairing each constant with its code string
 * and, for eight constants, a PacketHandler. getPacketType turns a padded header field back into a
 * constant. getCode and getCodeBytes expose the code as a string or as bytes, and handle delegates
 * matching of two packets to the attached handler.
 */
package com.callenor.sos.net;

import com.callenor.sos.util.ByteDumper;

import java.util.Arrays;

import unnamed.ChatInfoMatchHandler;
import unnamed.ChatOffMatchHandler;
import unnamed.ChatOnRoomMatchHandler;
import unnamed.CheckinPacketHandler;
import unnamed.NeverMatchHandler;
import unnamed.AlwaysMatchHandler;
import unnamed.SyncMessageMatchHandler;
import unnamed.WriteMatchHandler;
import unnamed.Packet;

public enum PacketType
{
	/**
	 * Fallback result of getPacketType for headers that are empty or match no code; it has no
	 * handler.
	 */
	NONE(""),
	ACHAT_LOGS("ACHATLOGS"),
	ADD_MEMBER("ADDMEM"),
	BLOCK("BLOCK"),
	BLOCK_SPAM("BLOCKSPAM"),
	BUY_CALLSERVER("BUYCS"),
	CLEAR_BADGE("CLRBDG"),
	CHANGE_SVR("CHANGESVR"),

	/**
	 * Constants built with a handler answer handle() through it; the rest always answer false.
	 */
	CHAT_INFO("CHATINFO", new ChatInfoMatchHandler()),
	CHAT_ON("CHATON"),
	CHAT_OFF("CHATOFF", new ChatOffMatchHandler()),
	CHATROOM("CHATROOM"),
	CHATONROOM("CHATONROOM", new ChatOnRoomMatchHandler()),
	CHANGE_META("CHGMETA"),
	CHANGE_MEMBER_CHAT_META("CHGMCMETA"),
	CHECKIN("CHECKIN", new CheckinPacketHandler()),
	COMPLETE("COMPLETE"),
	CREATE("CREATE"),
	CREATE_AND_WRITE("CWRITE"),
	DECREASE_UNREAD("DECUNREAD"),
	DELETE_MEMBER("DELMEM"),
	DOWN("DOWN"),
	GET_CONFIG("GETCONF"),
	GET_MEMBER_CHAT_META("GETMCMETA"),
	GET_META("GETMETA"),
	GET_MEMBERS("GETMEM"),
	GET_TRAILER("GETTRAILER"),
	HINT("HINT"),
	INITLIST("INITLIST"),
	INVOICE("INVOICE"),
	LEAVE_CHAT("LEAVE"),
	LEFT("LEFT"),
	LOGIN("LOGIN"),
	LOGINLIST("LOGINLIST", new NeverMatchHandler()),
	LCHATLIST("LCHATLIST"),
	MEMBER("MEMBER"),
	MINI("MINI"),
	MESSAGE("MSG"),
	MCHAT_LOGS("MCHATLOGS"),
	NET_TEST("NETTEST"),
	NEW_CHAT_LIST("NCHATLIST"),
	NEW_MEMBER("NEWMEM"),
	NOTI_READ("NOTIREAD"),
	PING("PING", new AlwaysMatchHandler()),
	POST("POST"),
	SET_MEMBER_CHAT_META("SETMCMETA"),
	SET_META("SETMETA"),
	SHIP("SHIP"),
	SYNC_CHAT_LIST("SCHATLIST"),
	SYNC_MESSAGE("SYNCMSG",   new SyncMessageMatchHandler()),
	UNBLOCK("UNBLOCK"),
	UP("UP"),
	UPDATE_CHAT("UPDATECHAT"),
	WRITE("WRITE",  new WriteMatchHandler()),
	WELCOME("WELCOME"),
	SOS("SOS");

	/**
	 * Fixed at construction; getPacketType compares it byte for byte with the trimmed header.
	 */
	private String code;

	/**
	 * Null for constants built with the one-argument constructor, which handle checks for.
	 */
	private PacketHandler handler;

	private PacketType(String code)
	{
		this.code = code;
	}

	private PacketType(String code, PacketHandler handler)
	{
		this.code = code;
		this.handler = handler;
	}

	/**
	 * Maps a header field to its constant by trimming padding, dispatching on the first byte, then
	 * requiring an exact byte match with a candidate code. Because matching is exact, a shared
	 * prefix cannot cause a wrong hit. For header CHATONROOM, the CHAT_ON test compares 10 bytes
	 * against 6 and fails, and the CHATONROOM test matches. Every constant except NONE is tested
	 * in exactly one case, the one for the first letter of its code.
	 */
	public static PacketType getPacketType(byte[] packetHeader)
	{
		PacketType result = NONE;
		// Array length can't be negative, so this only catches the empty header and returns NONE
		// before trimming.
		if (packetHeader.length <= 0)
		{
			return result;
		}
		byte[] strBytes = ByteDumper.trimPadding(packetHeader);
		// The first byte is widened to a char; a byte without a case, including any byte above
		// 127, which widens to a large char value, leaves the result as NONE.
		switch ((char)strBytes[0])
		{
		case 'A': 
			if (Arrays.equals(strBytes, ACHAT_LOGS.code.getBytes()))
			{
				result = ACHAT_LOGS;
			}
			else if (Arrays.equals(strBytes, ADD_MEMBER.code.getBytes()))
			{
				result = ADD_MEMBER;
			}
			break;
		case 'B': 
			if (Arrays.equals(strBytes, BLOCK.code.getBytes()))
			{
				result = BLOCK;
			}
			else if (Arrays.equals(strBytes, BLOCK_SPAM.code.getBytes()))
			{
				result = BLOCK_SPAM;
			}
			else if (Arrays.equals(strBytes, BUY_CALLSERVER.code.getBytes()))
			{
				result = BUY_CALLSERVER;
			}
			break;
		// The order of tests inside a case does not change the result, since at most one code can
		// equal the trimmed bytes exactly.
		case 'C': 
			if (Arrays.equals(strBytes, CLEAR_BADGE.code.getBytes()))
			{
				result = CLEAR_BADGE;
			}
			else if (Arrays.equals(strBytes, CHAT_ON.code.getBytes()))
			{
				result = CHAT_ON;
			}
			else if (Arrays.equals(strBytes, CHAT_OFF.code.getBytes()))
			{
				result = CHAT_OFF;
			}
			else if (Arrays.equals(strBytes, CHAT_INFO.code.getBytes()))
			{
				result = CHAT_INFO;
			}
			else if (Arrays.equals(strBytes, CHATROOM.code.getBytes()))
			{
				result = CHATROOM;
			}
			else if (Arrays.equals(strBytes, CREATE_AND_WRITE.code.getBytes()))
			{
				result = CREATE_AND_WRITE;
			}
			else if (Arrays.equals(strBytes, CHANGE_META.code.getBytes()))
			{
				result = CHANGE_META;
			}
			else if (Arrays.equals(strBytes, CHECKIN.code.getBytes()))
			{
				result = CHECKIN;
			}
			else if (Arrays.equals(strBytes, CREATE.code.getBytes()))
			{
				result = CREATE;
			}
			else if (Arrays.equals(strBytes, CHANGE_SVR.code.getBytes()))
			{
				result = CHANGE_SVR;
			}
			else if (Arrays.equals(strBytes, CHATONROOM.code.getBytes()))
			{
				result = CHATONROOM;
			}
			else if (Arrays.equals(strBytes, CHANGE_MEMBER_CHAT_META.code.getBytes()))
			{
				result = CHANGE_MEMBER_CHAT_META;
			}
			else if (Arrays.equals(strBytes, COMPLETE.code.getBytes()))
			{
				result = COMPLETE;
			}
			break;
		case 'D': 
			if (Arrays.equals(strBytes, DECREASE_UNREAD.code.getBytes()))
			{
				result = DECREASE_UNREAD;
			}
			else if (Arrays.equals(strBytes, DELETE_MEMBER.code.getBytes()))
			{
				result = DELETE_MEMBER;
			}
			else if (Arrays.equals(strBytes, DOWN.code.getBytes()))
			{
				result = DOWN;
			}
			break;
		case 'G': 
			if (Arrays.equals(strBytes, GET_CONFIG.code.getBytes()))
			{
				result = GET_CONFIG;
			}
			else if (Arrays.equals(strBytes, GET_META.code.getBytes()))
			{
				result = GET_META;
			}
			else if (Arrays.equals(strBytes, GET_MEMBERS.code.getBytes()))
			{
				result = GET_MEMBERS;
			}
			else if (Arrays.equals(strBytes, GET_TRAILER.code.getBytes()))
			{
				result = GET_TRAILER;
			}
			else if (Arrays.equals(strBytes, GET_MEMBER_CHAT_META.code.getBytes()))
			{
				result = GET_MEMBER_CHAT_META;
			}
			break;
		case 'H': 
			if (Arrays.equals(strBytes, HINT.code.getBytes()))
			{
				result = HINT;
			}
			break;
		case 'I': 
			if (Arrays.equals(strBytes, INITLIST.code.getBytes()))
			{
				result = INITLIST;
			}
			else if (Arrays.equals(strBytes, INVOICE.code.getBytes()))
			{
				result = INVOICE;
			}
			break;
		case 'L': 
			if (Arrays.equals(strBytes, LOGIN.code.getBytes()))
			{
				result = LOGIN;
			}
			else if (Arrays.equals(strBytes, LEAVE_CHAT.code.getBytes()))
			{
				result = LEAVE_CHAT;
			}
			else if (Arrays.equals(strBytes, LEFT.code.getBytes()))
			{
				result = LEFT;
			}
			else if (Arrays.equals(strBytes, LOGINLIST.code.getBytes()))
			{
				result = LOGINLIST;
			}
			else if (Arrays.equals(strBytes, LCHATLIST.code.getBytes()))
			{
				result = LCHATLIST;
			}
			break;
		case 'M': 
			if (Arrays.equals(strBytes, MESSAGE.code.getBytes()))
			{
				result = MESSAGE;
			}
			else if (Arrays.equals(strBytes, MEMBER.code.getBytes()))
			{
				result = MEMBER;
			}
			else if (Arrays.equals(strBytes, MINI.code.getBytes()))
			{
				result = MINI;
			}
			else if (Arrays.equals(strBytes, MCHAT_LOGS.code.getBytes()))
			{
				result = MCHAT_LOGS;
			}
			break;
		case 'W': 
			if (Arrays.equals(strBytes, WRITE.code.getBytes()))
			{
				result = WRITE;
			}
			else if (Arrays.equals(strBytes, WELCOME.code.getBytes()))
			{
				result = WELCOME;
			}
			break;
		case 'S': 
			if (Arrays.equals(strBytes, SOS.code.getBytes()))
			{
				result = SOS; 
			}
			else if (Arrays.equals(strBytes, SET_META.code.getBytes()))
			{
				result = SET_META;
			}
			else if (Arrays.equals(strBytes, SET_MEMBER_CHAT_META.code.getBytes()))
			{
				result = SET_MEMBER_CHAT_META;
			}
			else if (Arrays.equals(strBytes, SHIP.code.getBytes()))
			{
				result = SHIP;
			}
			else if (Arrays.equals(strBytes, SYNC_MESSAGE.code.getBytes()))
			{
				result = SYNC_MESSAGE;
			}
			else if (Arrays.equals(strBytes, SYNC_CHAT_LIST.code.getBytes()))
			{
				result = SYNC_CHAT_LIST;
			}
			break;
		case 'N': 
			if (Arrays.equals(strBytes, NEW_CHAT_LIST.code.getBytes()))
			{
				result = NEW_CHAT_LIST;
			}
			else if (Arrays.equals(strBytes, NEW_MEMBER.code.getBytes()))
			{
				result = NEW_MEMBER;
			}
			else if (Arrays.equals(strBytes, NOTI_READ.code.getBytes()))
			{
				result = NOTI_READ;
			}
			else if (Arrays.equals(strBytes, NET_TEST.code.getBytes()))
			{
				result = NET_TEST;
			}
			break;
		case 'P': 
			if (Arrays.equals(strBytes, PING.code.getBytes()))
			{
				result = PING;
			}
			else if (Arrays.equals(strBytes, POST.code.getBytes()))
			{
				result = POST;
			}
			break;
		case 'U': 
			if (Arrays.equals(strBytes, UNBLOCK.code.getBytes()))
			{
				result = UNBLOCK;
			}
			else if (Arrays.equals(strBytes, UP.code.getBytes()))
			{
				result = UP;
			}
			else if (Arrays.equals(strBytes, UPDATE_CHAT.code.getBytes()))
			{
				result = UPDATE_CHAT;
			}
			break;
		}
		// NONE comes back when the first letter has no case or no code in that case matches.
		return result;
	}

	public final String getCode()
	{
		return this.code;
	}

	/**
	 * False for constants without a handler; otherwise the handler's matches decides for the
	 * received packet against the given one.
	 */
	public final boolean handle(Packet received, Packet packet)
	{
		return this.handler == null ? false : this.handler.matches(received, packet);
	}

	/**
	 * String.getBytes uses the platform default charset and returns a new array on each call; the
	 * codes here contain only uppercase ASCII letters.
	 */
	public final byte[] getCodeBytes()
	{
		return this.code.getBytes();
	}
}

/*
 * Picks one platform-specific contact backend by reflection and keeps it as a shared singleton,
 * then turns a contact URI into vCard text or a temporary vCard file. readVCard chooses how the
 * contact is read from the URI, parseVCard keeps only the first contact found, and
 * createVCardString serializes it back, adding a placeholder name when none is set. Separately,
 * loadContacts and saveContacts keep a private file named contacts that holds an entry count
 * followed by encrypted number and name pairs, and clearContactCache deletes that file.
 */
package com.callenor.sos.contact;

import a_vcard.anroid.kly.gga.gga.brn;
import a_vcard.anroid.kly.gga.gga.egn;
import a_vcard.anroid.kly.gga.gga.tny;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.callenor.sos.R;
import com.callenor.sos.application.ApplicationHelper;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.ContactInfo;
import com.callenor.sos.manager.ContactInfoFactory;
import com.callenor.sos.manager.ContactNameSync;
import com.callenor.sos.manager.CryptoManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;

/**
 * プラットフォーム連絡先
 */
public abstract class ContactProvider {
	/**
	 * Cached provider; volatile so a provider stored by one thread is seen by other threads
	 * reading it in getInstance.
	 */
	public static volatile ContactProvider instance =  null;
	
	/**
	 * 連絡先プロバイダーを生成
	 * 
	 * @return 連絡先プロバイダー
	 */
	@SuppressWarnings("boxing")
	private final static ContactProvider createProvider() {
		// API levels below 5 get ContactProviderOldAPI and later ones get ContactProviderNewAPI;
		// both are looked up in this class's own package and need a no-argument constructor that
		// newInstance can reach.
		final String className = (Build.VERSION.SDK_INT < 5) ? "ContactProviderOldAPI" : "ContactProviderNewAPI";
		final ContactProvider instance;
		try {
			instance = Class.forName(ContactProvider.class.getPackage().getName() + "." + className)
				.asSubclass(ContactProvider.class).newInstance();
		} catch (ClassNotFoundException e) {
			// Every reflection failure is logged and rethrown unchecked, so a provider that cannot
			// be built surfaces as a RuntimeException from getInstance.
			Logger.e(e);
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			Logger.e(e);
			throw new RuntimeException(e);
		} catch (InstantiationException e) {
			Logger.e(e);
			throw new RuntimeException(e);
		}
		return instance;
	}
	
	/**
	 * public constructor
	 */
	protected ContactProvider() {
		super();
	}
	
	/**
	 * 連絡先のコンテンツURIを取得
	 * 
	 * @return 連絡先のコンテンツURI
	 */
	public abstract Uri getContentUri();
	
	/**
	 * VCardファイルからPIMContactを取得
	 * 
	 * @param uri VCardファイルURI
	 * @return PIMContact
	 */
	private a_vcard.anroid.kly.gga.gga.gga readVCard(final Uri uri) {
		// Stays null when the URI is null or reading fails, which makes createVCardString return
		// null and exportVCard create no file.
		a_vcard.anroid.kly.gga.gga.gga pimContact = null;
		if (uri != null) {
			final String scheme = uri.getScheme();
			if ("file".equals(scheme)) {
				try {
					// File URIs are read from disk as UTF-8; read or parse errors are logged, not
					// thrown.
					pimContact = parseVCard(FileUtils.readFileToString(new File(uri.getPath()), "UTF-8"));
				} catch (Exception e) {
					Logger.e(e);
				}
			} else if (StringUtils.contains(uri.toString(), "as_multi_vcard")) {
				InputStream is = null;
				try {
					is = GlobalApplication.getGlobalApplicationContext().getContentResolver().openAssetFileDescriptor(uri, "r").createInputStream();
					final a_vcard.anroid.kly.gga.gga.gga parsed = parseVCard(IOUtils.toString(is));
					is.close();
					pimContact = parsed;
				} catch (Exception e) {
					Logger.e(e);
					if (is != null) {
						try {
							is.close();
						} catch (IOException e1) {
							Logger.e(e1);
						}
					}
				}
			} else {
				// Any other URI is resolved by the subclass.
				pimContact = queryVCard(uri);
			}
		}
		return pimContact;
	}
	
	/**
	 * 連絡先のキャッシュファイルを削除
	 */
	public static void clearContactCache() {
		GlobalApplication.getGlobalApplicationContext().deleteFile("contacts");
	}
	
	/**
	 * ContactProvider Instanceを取得
	 *
	 * @return ContactProvider
	 */
	public static ContactProvider getInstance() {
		final ContactProvider instance;
		// When nothing is cached yet, createProvider runs while holding the class lock and its
		// result is stored in the field.
		if (ContactProvider.instance != null) {
			instance = ContactProvider.instance;
		} else {
			if (ContactProvider.instance == null) {
				synchronized(ContactProvider.class) {
					ContactProvider.instance = createProvider();
				}
			}
			instance = ContactProvider.instance;
		}
		return instance;
	}
	
	/**
	 * Rebuilds the contact set from the contacts file by reading a count and then that many pairs
	 * of encrypted strings, decrypting each and passing the number first, then the name, to
	 * ContactInfoFactory together with contactNameSync.
	 */
	public static Set<ContactInfo> loadContacts(final ContactNameSync contactNameSync) {
		final Set<ContactInfo> contacts = new HashSet<ContactInfo>();
		ObjectInputStream objectInputStream = null;
		try {
			objectInputStream = new ObjectInputStream(GlobalApplication.getGlobalApplicationContext().openFileInput("contacts"));
			final int size = objectInputStream.readInt();
			for (int i = 0; i < size; i++) {
				contacts.add(ContactInfoFactory.create(
					contactNameSync,
					CryptoManager.getInstance().decrypt((String)objectInputStream.readObject()),
					CryptoManager.getInstance().decrypt((String)objectInputStream.readObject())));
			}
		} catch (Exception e) {
			// Any failure, including a missing file, a bad count or a decryption error, deletes
			// the cache file and returns the entries read so far, so an unreadable file is dropped
			// rather than retried.
			Logger.w(e.getMessage());
			GlobalApplication.getGlobalApplicationContext().deleteFile("contacts");
		} finally {
			if (objectInputStream != null) {
				try {
					objectInputStream.close();
				} catch (IOException e) {
					;
				}
			}
		}
		return contacts;
	}
	
	/**
	 * Writes the file that loadContacts reads and replaces any earlier one: the set size first,
	 * then for each contact its encrypted number followed by its encrypted name; errors are only
	 * logged.
	 */
	public static void saveContacts(final Set<ContactInfo> contacts) {
		ObjectOutputStream objectOutputStream = null;
		try {
			objectOutputStream = new ObjectOutputStream(GlobalApplication.getGlobalApplicationContext().openFileOutput("contacts", Context.MODE_PRIVATE));
			objectOutputStream.writeInt(contacts.size());
			for (final ContactInfo contact : contacts) {
				objectOutputStream.writeObject(CryptoManager.getInstance().encrypt(contact.getNumber()));
				objectOutputStream.writeObject(CryptoManager.getInstance().encrypt(contact.getName()));
			}
		} catch (Exception e) {
			Logger.e(e);
		} finally {
			if (objectOutputStream != null) {
				try {
					objectOutputStream.close();
				} catch (IOException e) {
					;
				}
			}
		}
	}
	
	/**
	 * 連絡先の情報をquery
	 * 
	 * @return query結果
	 */
	public abstract List<ContactRecord> getContacts();
	
	/**
	 * 連絡先情報をVCard形式に変換してVCardファイルを生成
	 * 
	 * @param uri URI
	 * @return VCardファイル
	 * @throws ContactResolveException VCard解決に失敗した場合
	 */
	public final File exportVCard(final Uri uri) throws ContactResolveException {
		File file = null;
		final String vcardString = createVCardString(uri);
		// A null string means no contact could be read, and then null is returned without creating
		// a file.
		if (vcardString != null) {
			ApplicationHelper.getSharedInstance();
			file = ApplicationHelper.createTempFile("vcard");
			OutputStreamWriter outputStreamWriter = null;
			try {
				outputStreamWriter = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				throw new ContactResolveException("unsupported encoding is used", e);
			} catch (FileNotFoundException e) {
				throw new ContactResolveException("file not found", e);
			}
			try {
				outputStreamWriter.write(vcardString);
			} catch (IOException e) {
				throw new ContactResolveException(String.format("exception during writing  vcardString(%s)", vcardString), e);
			} finally {
				try {
					// Closing also flushes the writer; a close failure is reported as
					// ContactResolveException, which replaces any exception thrown by the write.
					outputStreamWriter.close();
				} catch (IOException e) {
					throw new ContactResolveException("writer close failed", e);
				}
			}
		}
		return file;
	}
	
	/**
	 * 連絡先の情報をVCard形式に変換
	 * 
	 * @param uri URI
	 * @return VCard形式の文字列
	 * @throws ContactResolveException VCard解決に失敗した場合
	 */
	public final String createVCardString(final Uri uri) throws ContactResolveException {
		final brn writer = new brn();
		String vcardString = null;
		final a_vcard.anroid.kly.gga.gga.gga pimContact = readVCard(uri);
		if (pimContact != null) {
			// A contact whose gga_3 field is empty gets the contact_no_name string resource before
			// it is written.
			if (StringUtils.isEmpty(pimContact.gga_3)) {
				pimContact.gga_3 = GlobalApplication.getGlobalApplicationContext().getString(R.string.contact_no_name); 
			}
			try {
				vcardString = writer.gga(pimContact);
			} catch (egn e) {
				throw new ContactResolveException("failed to createVCard", e);
			}
		}
		return vcardString;
	}
	
	/**
	 * URIから連絡先を取得
	 * 
	 * @param uri URI
	 * @return 連絡先
	 */
	public abstract a_vcard.anroid.kly.gga.gga.gga queryVCard(final Uri uri);
	
	/**
	 * VCardをpim。。.Contactにparse
	 * 
	 * @param vcardString VCardの文字列
	 * @return 連絡先
	 * @throws ContactResolveException VCard解決に失敗した場合
	 */
	public static a_vcard.anroid.kly.gga.gga.gga parseVCard(final String vcardString) throws ContactResolveException {
		final tny parser = new tny();
		final a_vcard.anroid.kly.gga.tat pimHandler = new a_vcard.anroid.kly.gga.tat();
		try {
			// Parsing fills pimHandler.kly; both parser exception types are wrapped with the full
			// vCard text in the message.
			parser.gga(vcardString, "UTF-8", pimHandler);
		} catch (egn e) {
			throw new ContactResolveException(String.format("failed to parse vCard file : %s", vcardString), e);
		} catch (IOException e) {
			throw new ContactResolveException(String.format("failed to parse vCard file : %s", vcardString), e);
		}
		final List<a_vcard.anroid.kly.gga.dck> pimContacts = pimHandler.kly;
		// Input with no vCard entry is an error, and when several entries are present only the
		// first is converted and returned.
		if (pimContacts.size() == 0) {
			throw new ContactResolveException("pimContacts size is zero");
		}
		return a_vcard.anroid.kly.gga.gga.gga.gga(pimContacts.get(0));
	}
}

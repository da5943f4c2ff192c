package com.callenor.sos.contact;

import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.util.CountryCodeException;
import com.callenor.sos.util.CountryCodeList;

/**
 * 連絡先情報を格納するレコード
 */
public final class ContactRecord {
	private long id;
	private String name;
	private String label;
	private String phoneticName;
	private String phoneNumber;
	private String country;
	
	/**
	 * public constructor
	 */
	public ContactRecord() {
		// The country is taken once, at construction, from the shared local user; later changes to
		// that setting do not reach records already created.
		country = LocalUser.getSharedInstance().getContactCountry();
	}
	
	/**
	 * 連絡先の識別子を設定
	 * 
	 * @param id 連絡先の識別子
	 */
	public void setId(final long id) {
		this.id = id;
	}
	
	/**
	 * 連絡先の識別子を取得
	 * 
	 * @return 連絡先の識別子
	 */
	public long getId() {
		return id;
	}
	
	/**
	 * 連絡先の名前を設定
	 * 
	 * @param name 連絡先の名前
	 */
	public void setName(final String name) {
		this.name = name;
	}
	
	/**
	 * 連絡先の名前を取得
	 * 
	 * @return 連絡先の名前
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * 連絡先の電話番号ラベルを設定
	 * 
	 * @param label 連絡先の電話番号ラベル
	 */
	public void setLabel(final String label) {
		this.label = label;;
	}
	
	/**
	 * 連絡先の電話番号ラベルを取得
	 * 
	 * @return 連絡先の電話番号ラベル
	 */
	public String getLabel() {
		return label;
	}
	
	/**
	 * 連絡先のふりがなを設定
	 * 
	 * @param phoneticName 連絡先のふりがな
	 */
	public void setPhoneticName(final String phoneticName) {
		this.phoneticName = phoneticName;
	}
	
	/**
	 * 連絡先のふりがなを取得
	 * 
	 * @return 連絡先のふりがな
	 */
	public String getPhoneticName() {
		return phoneticName;
	}
	
	/**
	 * 連絡先の電話番号を設定
	 * 
	 * @param phoneNumber 連絡先の電話番号
	 */
	public void setPhoneNumber(final String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	
	/**
	 * 連絡先の電話番号を取得
	 * 
	 * @return 連絡先の電話番号
	 */
	public String getPhoneNumber() {
		return phoneNumber;
	}
	
	/**
	 * 国コードに合わせてフォーマットした電話番号を取得
	 * 
	 * @return フォーマットした電話番号
	 * @throws CountryCodeException 国コードの解決に失敗した場合
	 */
	public String getFormattedPhoneNumber() throws CountryCodeException {
		
		// Formats with the country captured at construction, so two records with the same number
		// can format differently if the user's country changed between them.
		return CountryCodeList.getCountryPhoneNum(phoneNumber, country);
 	}

	/* (非 Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Used for logging; prints the raw phone number and names, and omits the label.
		return String.format("[id : %d, phoneNumber : %s, name : %s, phoneticName : %s, country : %s]",
			id, phoneNumber, name, phoneticName, country);
	}
}

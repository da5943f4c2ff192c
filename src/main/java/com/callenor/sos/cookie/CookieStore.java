/*
 * Stores a small JSON record, holding a URI and a CookieType code, in one encrypted file per key
 * under external storage, and reads it back at most once. saveCookie wraps the record with the
 * current time, encrypts it with the shared AesCrypto and writes it to a hidden file named from a
 * digest of the key. loadCookie derives the same name, decrypts and parses the file, and returns
 * the record only if it is under an hour old. Every read attempt deletes the file, and write
 * failures are silently dropped.
 */
package com.callenor.sos.cookie;

import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.util.Formatter;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class CookieStore {

    private final static String tag = CookieStore.class.getSimpleName();

    public static void saveCookie(String key, Uri uri, CookieType type){
        FileOutputStream stream = null;
        // The record is built before the key check, so a null key builds it and then writes
        // nothing.
        JSONObject obj = toCookieJson(uri, type);
        if(key != null){
            // The directory is created on demand; if mkdirs fails, the error surfaces as a write
            // failure that the catch below swallows.
            File file = new File(Environment.getExternalStorageDirectory() + "/KakaoTalk/cookie");
            if(file.exists() == false){
                file.mkdirs();
            }
            file = new File(file, fileNameForKey(key));
            try{
                // FileOutputStream truncates any existing file, so a second save under the same
                // key replaces the first.
                stream = new FileOutputStream(file);
                JSONObject wrapper = new JSONObject();
                wrapper.put("time", System.currentTimeMillis());
                wrapper.put("data", obj);
                String encrypted = crypto.encrypt(wrapper.toString());
                IOUtils.write(encrypted, stream);
            }catch(Exception ignored){
                // the cookie is simply not written
            }finally{
                if(stream != null){
                    try {
                        stream.close();
                    }catch (Exception ignored){
                        // eat'em
                    }
                }
            }
        }
    }

    /**
     * Hashes the key's UTF-8 bytes with the "SHA" digest and writes each byte as two lowercase hex
     * digits behind a dot; a 20-byte digest gives a 41-character hidden file name. Save and load
     * must both use this method to find the same file.
     */
    private static String fileNameForKey(String key) {
        Formatter formatter = new Formatter();
        try {
            MessageDigest md = MessageDigest.getInstance("SHA");
            md.update(key.getBytes("utf-8"));
            for (byte b : md.digest()) {
                formatter.format("%02x", b);
            }
            return "." + formatter.toString();
        } catch (Exception e) {
            // falls through to null
        } finally {
            formatter.close();
        }
        // Reached only when the digest or the encoding throws.
        return null;
    }

    /**
     * Built once when the class initializes, so a crypto setup failure makes CookieStore itself
     * fail to load.
     */
    private final static AesCrypto crypto = new AesCrypto();

    private static JSONObject readCookieFile(String key){
        JSONObject data = null;
        FileInputStream stream = null;

        if(key != null){
            File file = new File(Environment.getExternalStorageDirectory() + "/KakaoTalk/cookie", fileNameForKey(key));
            if(file.exists()){
                // Writability is checked before reading because the finally block always deletes
                // the file.
                if(!file.canWrite()){
                    throw new RuntimeException("You need the WRITE_EXTERNAL_STORAGE permission.");
                }
                try{
                    stream = new FileInputStream(file);
                    String cookie = crypto.decrypt(IOUtils.toString(stream));
                    JSONObject wrapper = new JSONObject(cookie);
                    long time = wrapper.getLong("time");
                    // cookies older than an hour are discarded
                    if(System.currentTimeMillis() - time < 3600 * 1000){
                        data = wrapper.getJSONObject("data");
                    }
                }catch(Exception ignored){
                    // unreadable cookie, null is returned
                }finally{
                    if(stream != null){
                        try{
                            stream.close();
                        }catch (Exception ignored){
                            // eat'em
                        }
                    }
                    // Runs after success, stale data or any decrypt or parse failure alike, so
                    // each file is consumed by its first read.
                    file.delete();
                }
            }
        }

        return data;
    }

    /**
     * Returns null for a null key, or for a file that is absent, unreadable or expired; after any
     * read, a second call for the same key returns null.
     */
    public static JSONObject loadCookie(String key){
        return readCookieFile(key);
    }

    /**
     * The URI is stored as its string form and the type as its numeric code; this object becomes
     * the "data" field that loadCookie returns.
     */
    private static JSONObject toCookieJson(Uri uri, CookieType type){
        JSONObject obj = new JSONObject();
        try{
            obj.put("uri", uri.toString());
            obj.put("type", type.getCode());
        }catch(JSONException e){
            // the partially filled object is returned
        }
        return obj;
    }

    private CookieStore(){}
}

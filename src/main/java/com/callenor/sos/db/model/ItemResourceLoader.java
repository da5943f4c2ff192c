/*
 * Loads item resources from the database into lists grouped by item id, and builds single
 * resources from a JSON object or an image file name. The category decides the class in both
 * loadAllResources and createResource. EMOTICON, AVATAR, STICKER and STICKER_ANI become
 * EmoticonItemResource, and every other category becomes a plain ItemResource.
 */
package com.callenor.sos.db.model;

import android.database.Cursor;
import android.util.SparseArray;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.manager.IOTaskQueue;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.ItemResourceQuery;

public final class ItemResourceLoader {

    /**
     * リソースを読み込む.
     *
     */
    public static SparseArray<List<ItemResource>> loadAllResources() {
    	Cursor cursor = null;
    	try {
    		// The cursor is closed in the finally block even when reading a row throws.
    		cursor = IOTaskQueue.getInstance().queryCursor(new ItemResourceQuery());
	        SparseArray<List<ItemResource>> map = new SparseArray<List<ItemResource>>();

	        if (cursor != null) {
	            while (cursor.moveToNext()) {
	                int category = cursor.getInt(cursor.getColumnIndex("item_category"));
	                String itemId = cursor.getString(cursor.getColumnIndex("item_id"));
	                // Lists are keyed by the hashCode of the item id string, so a lookup must use
	                // the hashCode of the same string.
	                List<ItemResource> list = map.get(itemId.hashCode());
	                // The list is put in the map before the row is checked, so an item id whose
	                // rows are all skipped below still maps to an empty list.
	                if (list == null) {
	                	map.put(itemId.hashCode(), list = new ArrayList<ItemResource>());
	                }

	                ItemCatalog catalog = ItemCatalog.fromId(category);
	                ItemResource resource;

	                switch (catalog) {
	                    case EMOTICON:
	                    case AVATAR:
	                    case STICKER:
	                    case STICKER_ANI:
	                        resource = new EmoticonItemResource();
	                        break;
	                    default:
	                        resource = new ItemResource();
	                        break;
	                }

	                resource.loadFromCursor(cursor);

	                // An emoticon resource whose loaded encrypted item id differs from the row's
	                // item_id is left out of the list.
	                if (resource instanceof EmoticonItemResource) {
	                    if (!itemId.equals(((EmoticonItemResource) resource).getEncryptedItemId())) {
	                        continue;
	                    }
	                }

	                list.add(resource);
	            }
	        }
	        return map;
    	} finally {
    		if (cursor != null && !cursor.isClosed()) {
    			cursor.close();
    		}
    	}

    }

    /**
     * リソースを作成する.
     *
     */
    public static EmoticonItemResource createEmoticonResource(ItemCatalog catalog, String itemId, JSONObject obj) {
        EmoticonItemResource resource = new EmoticonItemResource();
        // Any failure, such as a missing key, is only printed. The resource is still returned with
        // the fields set before the failing key, so it may be partly filled.
        try {
            resource.setItemCategory(catalog);
            // The item id and the encrypted item id both take the same itemId value.
            resource.setItemId(itemId);
            resource.setEncryptedItemId(itemId);
            resource.setResourceId(obj.getInt(Actions.id));
            resource.setName(obj.getString(Actions.name));
            resource.setThumbnail(obj.getString(Actions.thumbnail));
            resource.setEmoticonText(obj.getString(Actions.text));
            resource.setTrialOnOff(obj.getString(Actions.trial_onoff));
            resource.setWidth(obj.getInt(Actions.width));
            resource.setHeight(obj.getInt(Actions.height));
            // sound is the only optional key; every other read throws when its key is absent.
            if (obj.has(Actions.sound)) {
                resource.setSound(obj.getString(Actions.sound));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resource;
    }

    /**
     * リソースを作成する.
     *
     */
    public static ItemResource createResource(ItemCatalog catalog, String imgFileName) {
        ItemResource resource = null;
        try {
            // The name is split on dots and its second part on underscores, so "abc.x_12.png"
            // gives encrypted item id "abc" and resource id 12. A null name, a name without these
            // parts, or a non-numeric id fails, and null is returned.
            String[] arrSplit = imgFileName.split("\\.");
            String[] arrResId = arrSplit[1].split("_");
            String resIdStr = arrResId[1];
            String encryptedItemId = arrSplit[0];
            int resourceId = Integer.valueOf(resIdStr);
            switch (catalog) {
                case EMOTICON:
                case AVATAR:
                case STICKER:
                case STICKER_ANI:
                    resource = new EmoticonItemResource(catalog, encryptedItemId, resourceId, null);
                    break;
                default:
                    resource = new ItemResource(catalog, encryptedItemId, resourceId);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resource;
    }

}

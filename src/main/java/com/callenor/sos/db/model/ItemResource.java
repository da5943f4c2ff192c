/*
 * Stores one resource record of an item in the item_resource table. The item category and id are
 * kept as plain columns, and the rest as a JSON object handled by a ResourceDataCodec.
 * loadFromCursor fills an instance from a query row, and toContentValues produces the row to write
 * back. The static methods wrap the shared database's transaction calls and delete every row of
 * one item, and a helper looks up a packaged drawable for a sticker id.
 */
package com.callenor.sos.db.model;

import android.content.ContentValues;
import android.content.res.Resources;
import android.database.Cursor;

import com.callenor.sos.application.ApplicationHelper;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.constant.Actions;
import com.callenor.sos.db.DatabaseRecord;
import com.callenor.sos.db.ResourceDataCodec;
import com.callenor.sos.log.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

import unnamed.ItemResourceRecord;

public class ItemResource {
  public static final String TABLE_NAME = "item_resource";
  public static final String COL_ID = "_id";
  public static final String COL_ITEM_CATEGORY = "item_category";
  public static final String COL_ITEM_ID = "item_id";
  public static final String COL_JS_RESOURCE_ID = "resource_id";
  private int rowId; // _id
  protected ItemCatalog itemCategory; // item_category
  protected String itemId; // item_id
  protected int resourceId;
  protected JSONObject resourceJson = new JSONObject();
  /**
   * The codec is bound to this instance and table at construction; it holds the raw v column and
   * encodes resourceJson for the sv column.
   */
  protected ResourceDataCodec store = new ItemResourceRecord(this, TABLE_NAME);
  
  public ItemResource() {
  }
  
  public ItemResource(ItemCatalog category, String itemId, int resourceId) {
    this();
    this.itemCategory = category;
    this.itemId = itemId;
    this.resourceId = resourceId;
  }

  /**
   * Static accessor for the private rowId, which stays 0 until loadFromCursor sets it.
   */
  public static int rowIdOf(ItemResource resource) {
    return resource.rowId;
  }
  
  /**
   * Callers run beginTransaction, then their writes, then commitTransation, and endTransaction in
   * a finally block. If commitTransation is skipped, endTransaction ends the transaction without
   * it being marked successful.
   */
  public static void beginTransaction() {
    DatabaseRecord.getDatabase().getDatabase().beginTransaction();
  }

  public static void commitTransation() {
    DatabaseRecord.getDatabase().getDatabase().setTransactionSuccessful();
  }

  public static void destroyByItemId(int category, String itemId) {
    // quotes in the id are doubled so it stays a single string literal
    int deleted =
        DatabaseRecord.getDatabase().getDatabase().delete(TABLE_NAME, COL_ITEM_CATEGORY + "=" + category + " AND " + COL_ITEM_ID + "='" + String.valueOf(itemId).replace("'", "''") + "'", null);
    Logger.it("deleteed rows:%s", deleted);
  }

  public static void endTransaction() {
    DatabaseRecord.getDatabase().getDatabase().endTransaction();
  }

  /**
   * Example: stickerId dir/abc.def.png has the base name abc.def, and its dots become underscores,
   * giving es_abc_def_x1, which is looked up as a drawable in this package. A null id or an
   * unknown name gives 0.
   */
  public static int getStickerItemResourceIdInLocal(String stickerId) {
    int resId = 0;
    if (stickerId != null) {
      String identifier = "es_" + org.apache.commons.io.FilenameUtils.getBaseName(stickerId).replaceAll("\\.", "_") + "_x1";
      Resources r = GlobalApplication.getGlobalApplicationContext().getResources();
      resId = r.getIdentifier(identifier, Actions.drawable, ApplicationHelper.getSharedInstance().getPackageName());
      Logger.dt("identifier %s, resId %s", identifier, resId);
    }
    return resId;
  }
  
  public void loadFromCursor(Cursor c) {
    store.setRawData(c.getString(c.getColumnIndex("v")));
    this.rowId = c.getInt(c.getColumnIndex(COL_ID));
    this.itemCategory = ItemCatalog.fromId(c.getInt(c.getColumnIndex(COL_ITEM_CATEGORY)));
    this.itemId = c.getString(c.getColumnIndex(COL_ITEM_ID));

    // If ResourceDataCodec.fromCursor throws, resourceJson keeps its earlier value. If resource_id
    // is missing, the new JSON is kept but resourceId stays as it was. Either error is only
    // logged.
    try {
      resourceJson = ResourceDataCodec.fromCursor(c);
      this.resourceId = resourceJson.getInt(COL_JS_RESOURCE_ID);
    } catch (Exception e) {
      Logger.e(e);
    }
  }

  public void setItemCategory(ItemCatalog fromId) {
    this.itemCategory = fromId;
  }
  
  public void setResourceId(int resourceId) {
    this.resourceId = resourceId;
  }
  
  /**
   * Writes resourceId into resourceJson before encoding, so the bytes carry the current id. Any
   * failure is logged and null is returned.
   */
  public byte[] toBytes() {
    byte[] r = null;
    try {
      resourceJson.put(COL_JS_RESOURCE_ID, this.getResourceId());
      r = store.encrypt(resourceJson);
    } catch (Exception e) {
      Logger.e(e);
    }
    return r;
  }

  @Override
  public boolean equals(Object o) {
    boolean r = false;
    if (o instanceof ItemResource) {
      ItemResource that = ((ItemResource) o);
      // Equality uses category, item id and resource id; rowId and the JSON contents are ignored.
      r = this.getItemCategory() == that.getItemCategory()
          && StringUtils.equals(this.getItemId(), that.getItemId())
          && this.getResourceId() == that.getResourceId();
    }
    return r;
  }
  
  public void setItemId(String itemId) {
    this.itemId = itemId;
  }

  public ContentValues toContentValues() {
    ContentValues values = new ContentValues();
    values.put("v", store.getRawData());
    // _id is left out while rowId is 0, its value before any load, so a record that was never
    // loaded carries no id.
    if (getRowId() != 0) {
      values.put(COL_ID, getRowId());
    }
    // itemCategory must be set by this point, since getId is called on it.
    values.put(COL_ITEM_CATEGORY, itemCategory.getId());
    values.put(COL_ITEM_ID, getItemId());
    values.put("sv", this.toBytes());
    return values;
  }

  public int getRowId() {
    return rowId;
  }

  public ItemCatalog getItemCategory() {
    return itemCategory;
  }

  public String getItemId() {
    return itemId;
  }

  public int getResourceId() {
    return resourceId;
  }

  @Override
  public String toString() {
    // Starts from Object's default text for this instance.
    StringBuilder sb = new StringBuilder(super.toString());
    sb.append(String.format("Id : %s\n", this.rowId));
    sb.append(String.format("itemId : %s\n", this.itemId));
    sb.append(String.format("itemCategory : %s\n", this.itemCategory));
    sb.append(String.format("resourceId : %s\n", this.resourceId));
    sb.append(String.format("v : %s\n", store.getRawData()));
    return sb.toString();
  }
}

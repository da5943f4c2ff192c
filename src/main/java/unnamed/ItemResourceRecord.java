/*
 * Adapts an ItemResource to the ResourceDataCodec base, supplying its content values and its row
 * id under the "_id" column, with the path handed to the base constructor.
 */
package unnamed;

import android.content.ContentValues;

import com.callenor.sos.db.ResourceDataCodec;
import com.callenor.sos.db.model.ItemResource;

public final class ItemResourceRecord extends ResourceDataCodec {
	final ItemResource resource;
	
	public ItemResourceRecord(ItemResource record, String path){
		super(path);
		resource = record;
	}
	
	@Override
	public final ContentValues toContentValues() {
		return resource.toContentValues();
	}

	@Override
	public final String getIdColumn() {
		return "_id";
	}

	@Override
	public final long getIdValue() {
		// The id is taken from ItemResource.rowIdOf for the wrapped resource.
		return ItemResource.rowIdOf(resource);
	}
}

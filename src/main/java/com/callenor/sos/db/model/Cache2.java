/*
 * Generic record store: list all records, update one, delete one by long id (returning an int),
 * and clear everything.
 */
package com.callenor.sos.db.model;

import java.util.List;

public interface Cache2<T> {

	public abstract List<T> getAll();
    public abstract void updateRecord(T accessPoint);	
	public abstract int deleteById(long id);
	public abstract void clear();
}

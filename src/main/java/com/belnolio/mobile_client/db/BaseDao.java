/*
 * Wraps one ORMLite Dao for the entity class passed to the constructor, taken from the shared
 * DatabaseHelper, and offers create, read-all, delete-all and a flag-driven save-or-delete. Each
 * method catches SQLException, prints the stack trace and returns a default instead of throwing: 0
 * for counts, null for the list.
 */
package com.belnolio.mobile_client.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.Dao.CreateOrUpdateStatus;
import com.belnolio.mobile_client.entity.BaseEntity;

import java.sql.SQLException;
import java.util.List;

public class BaseDao {
	/**
	 * Raw Dao for the constructor's class; stays null when DatabaseHelper.getDao logged a lookup
	 * failure.
	 */
	private Dao dao = null;
	protected SQLiteDatabase database = null;

	public BaseDao(Context context, Class clazz) {
		DatabaseHelper helper = DatabaseHelper.getInstance(context);
		dao = helper.getDao(clazz);
		database = helper.getWritableDatabase();
	}

	public int create(BaseEntity entity) {
		int result = 0;
		try {
			result = dao.create(entity);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public List queryAll(){
		List list = null;
		try {
			list  = dao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list; 
	}
	
	public int deleteAll(){
		int result = 0;
		try {
			// Deletes row by row, using the list that queryAll just read, and returns the count
			// the Dao reports.
			result += dao.delete(queryAll());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public int saveOrDelete(BaseEntity entity){
		int result = 0;
		if (entity == null) 
			return result;
		try {
			// a use flag of -1 marks the entity for deletion
			if (entity.getUseFlag() == -1) {
				result = dao.delete(entity);
			} else {
				CreateOrUpdateStatus status = dao.createOrUpdate(entity);
				Log.d("BaseDao", "updateObjectByUseFlag,numLinesChanged = " + status.getNumLinesChanged());
				// Returns the lines changed by the insert or update, for example 1 when one row
				// was written.
				result = status.getNumLinesChanged();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
		
	}
}

/*
 * Keeps a single lazily created helper that opens the version-1 SQLite database through ORMLite.
 * Every BaseDao gets its Dao and writable database from this instance. onCreate builds the
 * DriverCompany and CallHistory tables when the database file is first created. getDao logs any
 * lookup error and returns null rather than throwing, and onUpgrade does nothing.
 */
package com.belnolio.mobile_client.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.belnolio.mobile_client.entity.CallHistory;
import com.belnolio.mobile_client.entity.DriverCompany;

import java.sql.SQLException;

/**
 * Single open helper for "belnolio.db", which holds the DriverCompany and CallHistory tables.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper{
	private final static String DatabaseName = "belnolio.db";
	/**
	 * onUpgrade is empty, so raising this number changes no table; existing tables keep their
	 * layout.
	 */
	private final static int DatabaseVersion = 1;
	private static DatabaseHelper instance = null;

	private DatabaseHelper(Context context) {
		super(context, DatabaseName, null, DatabaseVersion);
	}
	
	/**
	 * The first call builds the helper with its context; later calls return that same object and
	 * ignore the context they pass.
	 */
	public static DatabaseHelper getInstance(Context context){
		if (instance == null) {
			instance = new DatabaseHelper(context);
		}
		return instance;
	}

	public void close() {
		super.close();
	}
	
	@SuppressWarnings("rawtypes")
	public Dao getDao(Class c){
		Dao dao = null;
		try {
			// Delegates to the ORMLite helper, which builds the Dao for the annotated class c.
			dao = super.getDao(c);
		} catch (Exception e) {
			Log.e("DatabaseHelper -- getDao ", e.getMessage().toString());
		}
		return dao;
		
	}

	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource conn) {
		try {
			// Creates the DriverCompany table before the CallHistory table; a failure is printed
			// and the rest of this block is skipped.
			TableUtils.createTable(conn, DriverCompany.class);
			TableUtils.createTable(conn, CallHistory.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource conn,
			int oldVersion, int newVersion) {

	}
}

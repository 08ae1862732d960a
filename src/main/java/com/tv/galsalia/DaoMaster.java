/*
 * Entry point for the schema. It creates or drops every table, which is only BAO_DING_CAI, and
 * registers BaoDingCaiDao so that sessions get its configuration. A database opened through
 * DevOpenHelper is given to the constructor, and newSession then creates DaoSessions that share
 * that database.
 */
package com.tv.galsalia;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
	/**
	 * Passed to SQLiteOpenHelper, so raising it triggers onUpgrade.
	 */
	public static final int SCHEMA_VERSION = 1;

	public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
		BaoDingCaiDao.createTable(db, ifNotExists);
	}

	public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
		BaoDingCaiDao.dropTable(db, ifExists);
	}

	/** 建表;升级时删除所有表后重建 */
	public static class DevOpenHelper extends SQLiteOpenHelper {
		public DevOpenHelper(Context context, String name, CursorFactory factory) {
			super(context, name, factory, SCHEMA_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			createAllTables(db, false);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Upgrading drops every table and all its rows before recreating them.
			dropAllTables(db, true);
			onCreate(db);
		}
	}

	public DaoMaster(SQLiteDatabase db) {
		super(db, SCHEMA_VERSION);
		registerDaoClass(BaoDingCaiDao.class);
	}

	@Override
	public DaoSession newSession() {
		// The default session uses session identity scope, so within one session a key maps to one
		// cached object.
		return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
	}

	@Override
	public DaoSession newSession(IdentityScopeType type) {
		return new DaoSession(db, type, daoConfigMap);
	}
}

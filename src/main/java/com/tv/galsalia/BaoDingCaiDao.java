/*
 * greenDAO mapping between BaoDingCai and the BAO_DING_CAI table. createTable fixes the column
 * order _id, BID, DING, CAI. bindValues, readEntity and Properties all use that same order as bind
 * indexes (from 1) and cursor offsets (from 0). After an insert, the SQLite row id becomes the
 * entity's key.
 */
package com.tv.galsalia;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * 表BAO_DING_CAI的DAO
 */
public class BaoDingCaiDao extends AbstractDao<BaoDingCai, Long> {

	public static final String TABLENAME = "BAO_DING_CAI";

	/** 实体属性与列的对应 */
	public static class Properties {
		/**
		 * The ordinal in each Property must match the column position in createTable and the
		 * cursor offsets in readEntity.
		 */
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
		public final static Property Bid = new Property(1, String.class, "bid", false, "BID");
		public final static Property Ding = new Property(2, String.class, "ding", false, "DING");
		public final static Property Cai = new Property(3, String.class, "cai", false, "CAI");
	}

	public BaoDingCaiDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		// Table and column names are quoted; _id is an INTEGER PRIMARY KEY, so it aliases the row
		// id.
		db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "'" + TABLENAME + "' ("
				+ "'_id' INTEGER PRIMARY KEY ,'BID' TEXT,'DING' TEXT,'CAI' TEXT);");
	}

	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'");
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, BaoDingCai entity) {
		// Clearing first matters because bind skips nulls; without it, a null field would keep the
		// previous row's value.
		stmt.clearBindings();
		bind(stmt, 1, entity.getId());
		bind(stmt, 2, entity.getBid());
		bind(stmt, 3, entity.getDing());
		bind(stmt, 4, entity.getCai());
	}

	/**
	 * A Long is bound as an integer, any other non-null value is cast to String, and null is left
	 * unbound, so it is stored as NULL.
	 */
	private static void bind(SQLiteStatement stmt, int index, Object value) {
		if (value instanceof Long) {
			stmt.bindLong(index, (Long) value);
		} else if (value != null) {
			stmt.bindString(index, (String) value);
		}
	}

	@Override
	protected Long readKey(Cursor cursor, int offset) {
		return cursor.isNull(offset) ? null : cursor.getLong(offset);
	}

	@Override
	protected BaoDingCai readEntity(Cursor cursor, int offset) {
		BaoDingCai entity = new BaoDingCai();
		readEntity(cursor, entity, offset);
		return entity;
	}

	@Override
	protected void readEntity(Cursor cursor, BaoDingCai entity, int offset) {
		// Each column is read at offset plus its position, and SQL NULL becomes a Java null.
		entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
		entity.setBid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setDing(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setCai(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
	}

	@Override
	protected Long updateKeyAfterInsert(BaoDingCai entity, long rowId) {
		// A new row's generated id is copied back into the entity so later updates and deletes can
		// find it.
		entity.setId(rowId);
		return rowId;
	}

	@Override
	protected Long getKey(BaoDingCai entity) {
		return entity == null ? null : entity.getId();
	}

	@Override
	protected boolean isEntityUpdateable() {
		// True lets greenDAO write changes back to existing rows by key.
		return true;
	}
}

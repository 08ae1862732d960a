/*
 * Keeps per-bid "ding" and "cai" flags in a greenDAO-backed SQLite table of BaoDingCai rows and
 * answers whether a bid has either flag set. The constructor opens the writable database named by
 * a string resource and keeps that handle. Each check method builds a new DaoMaster and DaoSession
 * over the same handle and reassigns dao_ding before querying. ding and cai first call checkBid,
 * then either update the existing row's column through the raw SQLiteDatabase or insert a new row
 * with the other flag set to "0".
 */
package com.tv.galsalia.module.bao.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.galsalia.SDK.utils.StringUtil;
import com.tv.galsalia.BaoDingCai;
import com.tv.galsalia.BaoDingCaiDao;
import com.tv.galsalia.DaoMaster;
import com.tv.galsalia.DaoSession;
import com.tv.galsalia.R;

import java.util.List;

public class BaoDBTools {

	private BaoDingCaiDao dao_ding;
	private SQLiteDatabase db;

	public BaoDBTools(Context context) {
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context,
				StringUtil.getStringByID(context, R.string.db_name), null);

		// The handle is kept in a field so the check methods and the raw updates in ding and cai
		// reuse this one connection.
		db = helper.getWritableDatabase();
		DaoMaster mDaoMaster = new DaoMaster(db);
		DaoSession mDaoSession = mDaoMaster.newSession();
		dao_ding = mDaoSession.getBaoDingCaiDao();
	}

	public boolean checkDing(String bid) {

		DaoMaster mDaoMaster = new DaoMaster(db);
		DaoSession mDaoSession = mDaoMaster.newSession();
		dao_ding = mDaoSession.getBaoDingCaiDao();
		// queryRaw appends this clause to its own select, so a bid counts as liked only if some
		// row for it has ding equal to 1.
		List<BaoDingCai> sss = dao_ding.queryRaw(
				"where bid=? and ding=1", "" + bid);

		if (sss == null || sss.size() == 0) {
			return false;
		} else {
			return true;
		}
	}

	public boolean checkCai(String bid) {

		DaoMaster mDaoMaster = new DaoMaster(db);
		DaoSession mDaoSession = mDaoMaster.newSession();
		dao_ding = mDaoSession.getBaoDingCaiDao();
		List<BaoDingCai> sss = dao_ding.queryRaw(
				"where bid=? and cai=1", "" + bid);

		if (sss == null || sss.size() == 0) {
			return false;
		} else {
			return true;
		}
	}

	public void ding(String bid) {
		if (checkBid(bid)) {
			ContentValues cv = new ContentValues();
			// Only the ding column is written, so an existing cai value stays as stored.
			cv.put("ding", "1");
			// The update touches every row matching this bid, while the insert branch adds exactly
			// one row.
			db.update(dao_ding.getTablename(), cv, "bid=?",
					new String[] { bid + "" });
		} else {
			BaoDingCai vodlike = new BaoDingCai();
			vodlike.setBid(bid + "");
			vodlike.setDing("1");
			vodlike.setCai("0");
			dao_ding.insert(vodlike);
		}

	}

	public void cai(String bid) {
		if (checkBid(bid)) {
			ContentValues cv = new ContentValues();
			cv.put("cai", "1");
			db.update(dao_ding.getTablename(), cv, "bid=?",
					new String[] { bid + "" });
		} else {
			BaoDingCai vodlike = new BaoDingCai();
			vodlike.setBid(bid + "");
			vodlike.setDing("0");
			vodlike.setCai("1");
			dao_ding.insert(vodlike);
		}
	}

	/**
	 * Returns true if any row exists for bid, whatever its flags are, which is how ding and cai
	 * choose between update and insert.
	 */
	public boolean checkBid(String bid) {

		DaoMaster mDaoMaster = new DaoMaster(db);
		DaoSession mDaoSession = mDaoMaster.newSession();
		dao_ding = mDaoSession.getBaoDingCaiDao();
		List<BaoDingCai> sss = dao_ding.queryRaw("where bid=?", "" + bid);

		if (sss == null || sss.size() == 0) {
			return false;
		} else {
			return true;
		}
	}
}

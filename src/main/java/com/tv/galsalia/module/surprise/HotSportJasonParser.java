/*
 * Turns a JSON array string into a list of SportImage objects, one per element and in the same
 * order. Each field named by ActivitiesJsonParserEnum is copied only when its key is present and
 * its string form is non-empty, so missing fields keep the SportImage defaults. A string that is
 * not a JSON array, or an element that is not an object, makes the JSONArray or getJSONObject call
 * throw. parse passes that exception on, so the caller gets no partial list.
 */
package com.tv.galsalia.module.surprise;

import android.text.TextUtils;

import com.tv.galsalia.module.surprise.bean.ActivitiesJsonParserEnum;
import com.tv.galsalia.module.surprise.bean.SportImage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotSportJasonParser {
	/**
	 * Declared to throw Exception, so every caller must catch or rethrow; PastEventsFragment
	 * catches and prints it.
	 */
	public  ArrayList<SportImage>  parse(  String json) throws Exception{

			ArrayList<SportImage>  shops = new ArrayList<SportImage>();
			JSONArray taskArray = new JSONArray(json);

			
			for (int i = 0; i < taskArray.length(); i++) {
				JSONObject temp = taskArray.getJSONObject(i);
				SportImage sportImage = new SportImage();
					// IMG and IMAGE both write through setImage, and IMAGE is checked second. An
					// element carrying both keys with the values "a" and "b" therefore ends with
					// image "b".
					if (temp.has(ActivitiesJsonParserEnum.IMG.getValue())&& !TextUtils.isEmpty(temp.getString( ActivitiesJsonParserEnum.IMG.getValue()))){
						sportImage.setImage(temp.getString( ActivitiesJsonParserEnum.IMG.getValue()));
					}
					if (temp.has(ActivitiesJsonParserEnum.IMAGE.getValue())&& !TextUtils.isEmpty(temp.getString( ActivitiesJsonParserEnum.IMAGE.getValue()))){
						sportImage.setImage(temp.getString( ActivitiesJsonParserEnum.IMAGE.getValue()));
					}
					if (temp.has(ActivitiesJsonParserEnum.NAME.getValue())&& !TextUtils.isEmpty(temp.getString( ActivitiesJsonParserEnum.NAME.getValue()))){
						sportImage.setName(temp.getString( ActivitiesJsonParserEnum.NAME.getValue()));
					}
					if (temp.has(ActivitiesJsonParserEnum.URL.getValue())&& !TextUtils.isEmpty(temp.getString( ActivitiesJsonParserEnum.URL.getValue()))){
						sportImage.setUrl(temp.getString( ActivitiesJsonParserEnum.URL.getValue()));
					}
					if (temp.has(ActivitiesJsonParserEnum.IDX.getValue())&& !TextUtils.isEmpty(temp.getString( ActivitiesJsonParserEnum.IDX.getValue()))){
						sportImage.setIdx(temp.getString( ActivitiesJsonParserEnum.IDX.getValue()));
					}
					if (temp.has(ActivitiesJsonParserEnum.ISHOT.getValue())&& !TextUtils.isEmpty(temp.getString( ActivitiesJsonParserEnum.ISHOT.getValue()))){
						sportImage.setIshot(temp.getString( ActivitiesJsonParserEnum.ISHOT.getValue()));
					}
					if (temp.has(ActivitiesJsonParserEnum.ISAWARD.getValue())&& !TextUtils.isEmpty(temp.getString( ActivitiesJsonParserEnum.ISAWARD.getValue()))){
						sportImage.setIsaward(temp.getString( ActivitiesJsonParserEnum.ISAWARD.getValue()));
					}
					if (temp.has(ActivitiesJsonParserEnum.AID.getValue())&& !TextUtils.isEmpty(temp.getString( ActivitiesJsonParserEnum.AID.getValue()))){
						sportImage.setAid(temp.getString( ActivitiesJsonParserEnum.AID.getValue()));
					}
					if (temp.has(ActivitiesJsonParserEnum.ISON.getValue())&& !TextUtils.isEmpty(temp.getString( ActivitiesJsonParserEnum.ISON.getValue()))){
						sportImage.setIson(temp.getString( ActivitiesJsonParserEnum.ISON.getValue()));
					}
					if (temp.has(ActivitiesJsonParserEnum.NMSG.getValue())&& !TextUtils.isEmpty(temp.getString( ActivitiesJsonParserEnum.NMSG.getValue()))){
						sportImage.setNmsg(temp.getString( ActivitiesJsonParserEnum.NMSG.getValue()));
					}
					// The emptiness test reads the value as a string, but it is stored with
					// getInt. A numeric string such as "12" is coerced to 12, while a non-numeric
					// value makes getInt throw and aborts the whole parse.
					if (temp.has(ActivitiesJsonParserEnum.COINS.getValue())&& !TextUtils.isEmpty(temp.getString( ActivitiesJsonParserEnum.COINS.getValue()))){
						sportImage.setCoins(temp.getInt( ActivitiesJsonParserEnum.COINS.getValue()));
					}
					if (temp.has(ActivitiesJsonParserEnum.YEAR.getValue())&& !TextUtils.isEmpty(temp.getString( ActivitiesJsonParserEnum.YEAR.getValue()))){
						sportImage.setYear(temp.getString( ActivitiesJsonParserEnum.YEAR.getValue()));
					}
					if (temp.has(ActivitiesJsonParserEnum.MONTH.getValue())){
						String month = temp.getString(ActivitiesJsonParserEnum.MONTH.getValue());
						if(!TextUtils.isEmpty(month))
						{
							// pad single-digit months to two digits
							if(month.length() < 2)
							{
								// For example, "3" becomes "03"; "12" has two characters and
								// passes through unchanged.
								month = "0"+month;
							}
							sportImage.setMonth(month);
						}
					}
					if (temp.has(ActivitiesJsonParserEnum.ID.getValue())){
						String id = temp.getString(ActivitiesJsonParserEnum.ID.getValue());
						if(!TextUtils.isEmpty(id))
						{
							// The ID value is stored through setWqid; this parser sets no other id
							// field.
							sportImage.setWqid(id);
						}
					}
				// Added even when no key matched, so the list length always equals the array
				// length.
				shops.add(sportImage);
		
			}
			return shops;
		}
	
}

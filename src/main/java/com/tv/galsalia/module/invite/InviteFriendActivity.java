package com.tv.galsalia.module.invite;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galsalia.SDK.utils.StringUtil;
import com.galsalia.SDK.utils.exception.SDException;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicActivity;
import com.tv.galsalia.module.invite.bean.FriendList_item;
import com.tv.galsalia.module.invite.view.FriendListItemView;
import com.tv.galsalia.net.FriendListApi;
import com.tv.galsalia.net.TVHttpResponseHandler;
import com.tv.galsalia.sharedata.UserDataUtils;
import com.tv.galsalia.utils.Utils;
import com.tv.galsalia.view.HeadView;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 邀请好友:把通讯录发给服务器,已注册的好友显示金币,其他人显示邀请按钮(短信发送邀请码)
 */
public class InviteFriendActivity extends BasicActivity {
	private ArrayList<FriendList_item> friends = new ArrayList<FriendList_item>();
	private FriendAdapter adapter = new FriendAdapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invite_friend);
		HeadView head = new HeadView(this, (ViewGroup) findViewById(R.id.head_view_root));
		head.getTitleTextView().setVisibility(View.VISIBLE);
		head.getTitleTextView().setText(R.string.user_main_findfriend);
		head.getButtonLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		String code = Utils.encryptNumberOffen(new UserDataUtils(this).getUid(), 5);
		((TextView) findViewById(R.id.invite_friend_code)).setText(getString(R.string.share_invite_mysherenum) + code);
		((ListView) findViewById(R.id.invite_friend_list)).setAdapter(adapter);
		FriendListApi.getInstance(this).getFriendList(null, readContacts(), new TVHttpResponseHandler() {
			@Override
			public void onSuccessDecrypt(int statusCode, Header[] headers, String responseString) {
				try {
					friends = FriendListApi.getInstance(InviteFriendActivity.this).parseFriend_list(responseString);
					adapter.notifyDataSetChanged();
				} catch (SDException e) {
					onFailureDecrypt(statusCode, headers, responseString, new Throwable(e.getMessage()));
				}
			}

			@Override
			public void onFailureDecrypt(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Toast.makeText(InviteFriendActivity.this,
						StringUtil.addErrMsg(getString(R.string.get_data_err), throwable.getMessage()),
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** 通讯录中的姓名和电话 */
	private ArrayList<FriendList_item> readContacts() {
		ArrayList<FriendList_item> list = new ArrayList<FriendList_item>();
		Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
						ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				FriendList_item item = new FriendList_item();
				item.setName(cursor.getString(0));
				item.setPhone(cursor.getString(1).replaceAll("[^0-9+]", ""));
				list.add(item);
			}
			cursor.close();
		}
		return list;
	}

	class FriendAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return friends.size();
		}

		@Override
		public Object getItem(int position) {
			return friends.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(InviteFriendActivity.this).inflate(R.layout.invite_friend_item, null);
			}
			FriendListItemView row = (FriendListItemView) convertView;
			row.init();
			FriendList_item item = friends.get(position);
			// 已注册的好友带有金币数
			row.updateView(item, StringUtil.isNotEmpty(item.getCoin()));
			return convertView;
		}
	}

	@Override
	protected Context getUmengContext() {
		return this;
	}
}

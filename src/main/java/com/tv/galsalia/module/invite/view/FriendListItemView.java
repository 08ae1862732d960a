/*
 * A friend-list row that shows either the friend's coin amount or an invite button. The button
 * opens an SMS compose screen addressed to the friend's phone, with an invite text built around a
 * code derived from the current user's uid. The inflating code must call init() before
 * updateView(), because init() looks up the child views that updateView() writes to.
 */
package com.tv.galsalia.module.invite.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tv.galsalia.R;
import com.tv.galsalia.module.invite.bean.FriendList_item;
import com.tv.galsalia.sharedata.UserDataUtils;
import com.tv.galsalia.utils.Utils;

public class FriendListItemView extends RelativeLayout {
	private Button invite_friend;
	private TextView friend_name,coin;
	private Context context;

	public FriendListItemView(Context context) {
		super(context);
		this.context=context;
	}

	public FriendListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	}

	public void init() {
		invite_friend = (Button) findViewById(R.id.invite_myfriend_btn);
		friend_name = (TextView) findViewById(R.id.friend_name);
		coin=(TextView)findViewById(R.id.friend_gold);
	}

	public void updateView(final FriendList_item item,boolean coinflag) {
		// Concatenating with "" turns a null name into the text "null" instead of passing null to
		// setText.
		friend_name.setText(item.getName() + "");
		// coinflag picks the mode. In coin mode the button is hidden. Otherwise the coin label is
		// hidden and a fresh click listener bound to this item replaces any listener left from an
		// earlier bind of a recycled row.
		if (coinflag) {
			invite_friend.setVisibility(View.GONE);
			coin.setVisibility(View.VISIBLE);
			coin.setText(item.getCoin());
		} else {
			invite_friend.setVisibility(View.VISIBLE);
			coin.setVisibility(View.GONE);
			invite_friend.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					UserDataUtils ud=new UserDataUtils(context);
					// The uid and the code are read when the button is clicked, not when the row
					// is bound, so they follow the user data stored at that moment.
					String shareCode=Utils.encryptNumberOffen(ud.getUid(), 5);
					String shared_text = context.getString(R.string.share_invite_start) + shareCode+ context.getString(R.string.share_invite_end);
					Uri smsToUri = Uri.parse("smsto:"+item.getPhone());
					Intent intent = new Intent(android.content.Intent.ACTION_SENDTO,smsToUri);
					intent.putExtra("sms_body", shared_text);
					context.startActivity(intent);
				}
			});
		}
	}
}

/*
 * Main bao screen: a tabbed pager of bao types, a city picker pop-up, an optional search entry,
 * and an edit button that opens the upload screen. onActivityCreated finds the views, registers on
 * the shared event bus, sets up the header and pager, then requests the index data. The response
 * fills list_city and list_type, builds the city pop-up and refreshes the tabs. Each list_type
 * entry is a map with name, id, flg and hot keys. The map backs the pager adapter, the search and
 * upload handlers and the public getters. Events switch tabs or toggle search, and a new city
 * choice is posted as OnBaoCityChangeEvent.
 */
package com.tv.galsalia.module.bao.ui.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsalia.SDK.utils.StringUtil;
import com.galsalia.SDK.viewpagerindicator.HotPagerAdapter;
import com.galsalia.SDK.viewpagerindicator.TabPageIndicator;
import com.galsalia.SDK.widget.SDpopupWindow;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicFragment;
import com.tv.galsalia.module.bao.eventbus.OnBaoCityChangeEvent;
import com.tv.galsalia.module.bao.eventbus.OnClasTypeChangeEvent;
import com.tv.galsalia.module.bao.eventbus.OnSearchChangeEvent;
import com.tv.galsalia.module.bao.ui.BaoBaseFragment;
import com.tv.galsalia.module.bao.ui.main.search.SearchBaoDialog;
import com.tv.galsalia.module.bao.ui.upload.BaoUploadActivity;
import com.tv.galsalia.net.BaoApi;
import com.tv.galsalia.net.TVHttpResponseHandler;
import com.tv.galsalia.utils.newFunctionOptions;
import com.tv.galsalia.view.HeadView;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;

public class BFragment extends BaoBaseFragment{
	private HeadView hv;
	private TabPageIndicator tab_pager_indicator;
	private FragmentPagerAdapter adapter;
	private ViewPager vp;
	private View v_address;
	private TextView tv_address;
	
	private View llSearch;
	private ImageView imSearch;

	private SDpopupWindow pop_address;

	/**
	 * Filled in place by BaoApi.paserBaoType. The adapter, the search and upload handlers and the
	 * getters all index it by pager position, so its order is the tab order.
	 */
	private ArrayList<HashMap<String, Object>> list_type=new ArrayList<HashMap<String,Object>>();
	//[{name:,id:,flg:,hot:}]
	private ArrayList<HashMap<String, Object>> list_city=new ArrayList<HashMap<String,Object>>();
	//[{name:,id:,}]
	private TextView[] v_city;
	/**
	 * Index into list_city of the chosen city. It starts at 0 to match the first city that
	 * citySelecter highlights, and getCityType reads its id.
	 */
	private int selected_city=0;
	private View v_zan;
	private View v_cai;
	//我的爆 在类型列表中的位置
	private int which_me;
	
  

	@Override
	protected String getUmengName() {
		return getString(R.string.umeng_fragment_bao);
	}

	@Override
	protected BasicFragment getChildFragment() {
		return this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating through this wrapper applies the BaoCustomTabPageIndicator style to the whole
		// bao layout, including the tab indicator.
		Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.BaoCustomTabPageIndicator);  
		LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper); 
		View v =localInflater.inflate(R.layout.bao, container,false);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// init must run first, because headview and viewPage use the hv, vp and indicator fields
		// it assigns. getData runs after the adapter exists, so its indicator refresh has a pager
		// to read.
		init();
		// Paired with the unregister in onDestroy. Registration lets the onEventMainThread methods
		// receive search and class type events.
		eventBusUtils.registerMyEventBus(this);
		headview();
		viewPage();
		getData();
		
		initSearch();
	}

	private void initSearch() {
		llSearch = getView().findViewById(R.id.ll_search);
		imSearch = (ImageView) getView().findViewById(R.id.ib_search);
		
		// When the option is off, no click listener is attached and the search row is simply
		// hidden.
		if (newFunctionOptions.getInstance(getActivity()).isOpenBaoSearch()) {
			llSearch.setVisibility(View.VISIBLE);
			imSearch.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// list_type stays empty until the index data arrives, so taps before then do
					// nothing.
					if(list_type.size()==0){
						return;
					}
					// The search type is the current tab's id, replaced by "-1" for flg 1 and "-2"
					// for flg 2. For example, a tab with id 5 and any other flg searches type "5".
					String mType=list_type.get(vp.getCurrentItem()).get("id").toString();
					
					int flg=(Integer) list_type.get(vp.getCurrentItem()).get("flg");
					if(flg==1){
						//1 表示我的爆
						mType="-1";
					}else if(flg==2){
						//2 表示精彩互动
						mType="-2";
					}
					new SearchBaoDialog(getActivity(), getParentFragment(),
							getZanView(), getCaiView()).show(mType);
				}
			});
		} else {
			llSearch.setVisibility(View.GONE);
		}
	}

	public void onEventMainThread(OnSearchChangeEvent event) {
		isShowSearch(event);
	}

	private void isShowSearch(OnSearchChangeEvent event) {
		// The row is hidden only when the current tab has flg 1 and the event reports the right
		// radio button checked. A null event, as sent on scroll state changes, takes the visible
		// branch.
		if ((Integer) list_type.get(vp.getCurrentItem()).get("flg") == 1) {
			if (event != null && event.getCheckedId() == R.id.head_view_rg_rb_right) {
				// 选中了 只查看我 的爆
				llSearch.setVisibility(View.GONE);
			} else {
				llSearch.setVisibility(View.VISIBLE);
			}
		} else {
			llSearch.setVisibility(View.VISIBLE);
		}
	}
	
	private void init() {
		hv = getHeadView();
		tab_pager_indicator = (TabPageIndicator) getView().findViewById(R.id.bao_tab_page_indicator);
		vp = (ViewPager) getView().findViewById(R.id.bao_view_pager);
		v_address=getView().findViewById(R.id.bao_city_select);
		tv_address=(TextView) getView().findViewById(R.id.bao_city_text);
		
		// Pop-up holding the city list. citySelecter fills the bao_address_pop_l container inside
		// its content view.
		pop_address=new SDpopupWindow(getActivity(),LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, true);
		pop_address.setContentView(R.layout.bao_address_pop);
		pop_address.setAnimationStyle(R.style.Animations_PopDown_ScaleShowTop);
		
		v_zan=getView().findViewById(R.id.bao_zan);
		v_cai=getView().findViewById(R.id.bao_cai);
	}

	private void headview() {
		hv.getButtonRight().setVisibility(View.VISIBLE);
		hv.getButtonRight().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Builds a copy of list_type without the flg 1 and flg 2 tabs, then opens
				// BaoUploadActivity with that copy and the current tab's position within it.
				if(list_type.size()>0){
					ArrayList<HashMap<String, Object>> list=new ArrayList<HashMap<String, Object>>();
					list.addAll(list_type);
					int selected_item=vp.getCurrentItem();
					// The id is saved before removals shift indices, so the current tab can be
					// found again in the filtered copy.
					int id=(Integer) list.get(selected_item).get("id");
					for(int i=0;i<list.size();i++){
						int flg=(Integer) list.get(i).get("flg");
						if(flg==1||flg==2){
							//1 表示我的爆 2 表示精彩互动
							list.remove(i);
							// Steps back so the element that shifted into slot i is checked too.
							i--;
						}
					}
					// If the current tab was removed, no id matches and the selection stays at 0.
					// Example: with tabs [A id 3, flg 1 tab, B id 7] and B current, the copy is
					// [A, B] and selected_item becomes 1.
					selected_item=0;
					for(int i=0;i<list.size();i++){
						if(id==(Integer) list.get(i).get("id")){
							selected_item=i;
							break;
						}
					}
					Bundle bundle=new Bundle();
					// ArrayList and HashMap are Serializable, so the copy can travel in the intent
					// as long as its values are serializable too.
					bundle.putSerializable("list_type", list);
					bundle.putInt("selected_item", selected_item);//传递类型列表和当前选中项，跳转至上传界面
					Intent intent=new Intent(getActivity(), BaoUploadActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
		hv.getButtonRight().setBackgroundResource(R.drawable.bao_head_right_edit_btn);
	}
	

	private void viewPage() {
		tab_pager_indicator.setItemChangeAnim(false);

		// 6 dp converted to pixels for the tab item margins; for example, a display density of 2.0
		// gives 12 px.
		int margin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 6.0f, getResources()
				.getDisplayMetrics());
		tab_pager_indicator.setItemLayoutParams(margin, margin);

		// The child fragment manager keeps the page fragments nested under this fragment.
		adapter = new BaoAdapter(getChildFragmentManager());
		vp.setAdapter(adapter);
		tab_pager_indicator.setViewPager(vp);
		tab_pager_indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				// Search visibility is re-checked whenever scrolling starts, settles or stops. A
				// null event is passed, so only the tab's flg decides.
				isShowSearch(null);
			}
		});
	}

	class BaoAdapter extends FragmentPagerAdapter implements HotPagerAdapter {
		public BaoAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls getItem only when it has no fragment for a position. Each
			// page is a new BaoFragment whose only argument is its position.
			Fragment fragment = Fragment.instantiate(getActivity(),
					BaoFragment.class.getName());
			Bundle b = new Bundle();
			b.putInt("position", position);
			fragment.setArguments(b);
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Titles and hot markers read list_type live, so calling notifyDataSetChanged on the
			// indicator picks up changes such as readMyComment.
			return (String) list_type.get(position).get("name");
		}

		@Override
		public int getCount() {
			return list_type.size();
		}

		@Override
		public boolean isHot(int index) {
			return (Boolean) list_type.get(index).get("hot");
		}
	}
	private void citySelecter(){
		// Runs after the index data is parsed. With no cities it returns early, leaving the
		// address label and its click listener unset.
		if(list_city==null||list_city.size()==0){
			return;
		}
		//设置第一个城市信息
		tv_address.setText((String)list_city.get(0).get("name"));
		LinearLayout view=(LinearLayout) pop_address.getContextView().findViewById(R.id.bao_address_pop_l);
		// Pixels per dp, used to scale the margins and padding; for example, a density of 2.0
		// makes the 8 dp left margin 16 px.
		float size=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,1, getResources().getDisplayMetrics());
		v_city=new TextView[list_city.size()];
		for(int i=0;i<list_city.size();i++){
			v_city[i]=new TextView(getActivity());
			LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			lp.leftMargin=(int) (8*size);
			v_city[i].setLayoutParams(lp);
			v_city[i].setTextSize(17);
			// The initial highlight on index 0 matches selected_city's starting value.
			if(i==0){
				v_city[i].setTextColor(0xffb9cdff);
				v_city[i].setBackgroundResource(R.drawable.bao_top_tab_seleced_bg);
			}else{
				v_city[i].setTextColor(0xffffffff);
			}
			// Padding is applied after the background, because a background drawable that has its
			// own padding can replace padding set earlier.
			v_city[i].setPadding((int) (2*size), (int) (5*size), (int) (2*size), (int) (5*size));
			// The tag holds the city index that the click handler reads back.
			v_city[i].setTag(i);
			view.addView(v_city[i]);
			v_city[i].setText((String)list_city.get(i).get("name"));
			v_city[i].setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					pop_address.dismiss();
					final int index=(Integer) v.getTag();
					// The previous choice is kept so an event is posted only on a real change.
					// Tapping the city that is already selected just closes the pop-up and
					// repaints.
					final int last_selected_city=selected_city;
					selected_city=index;
					tv_address.setText((String)list_city.get(index).get("name"));
					float size=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,1, getResources().getDisplayMetrics());
					// Repaints every city: the tapped one gets the selected colour and background,
					// and the rest clear their background and reapply padding.
					for(int i=0;i<v_city.length;i++){
						if(i==index){
							v_city[i].setTextColor(0xffb9cdff);
							v_city[i].setBackgroundResource(R.drawable.bao_top_tab_seleced_bg);
						}else{
							v_city[i].setTextColor(0xffffffff);
							v_city[i].setBackgroundResource(0);
						}
						v_city[i].setPadding((int) (2*size), (int) (5*size), (int) (2*size), (int) (5*size));
					}
					if(last_selected_city!=index){
						eventBusUtils.post(new OnBaoCityChangeEvent(index));
					}
				}
			});
		}
		
		this.v_address.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pop_address.showAsDropDown(v, 0, 0);
			}
		});
	}
	

	private void getData() {
		BaoApi.getInstance(getActivity()).getBaoIndex(this, false, "0", "", "", 0, new TVHttpResponseHandler() {

			@Override
			public void onStart() {
				// The loading dialog is cancelable. Cancelling it finishes the activity, so the
				// screen does not stay open without data.
				showLoadding(R.string.getdata_loadding, false, true,
						new DialogInterface.OnCancelListener() {

							@Override
							public void onCancel(DialogInterface dialog) {
								getActivity().finish();
							}
						});
			}

			@Override
			public void onFinish() {
				dismissLoaddingDelayed(300);
			}

			@Override
			public void onSuccessDecrypt(int statusCode,
					Header[] headers, String content) {
				try {
					// paserCityType returns a new city list, while paserBaoType fills list_type in
					// place and returns the index stored in which_me.
					list_city=BaoApi.getInstance(getActivity()).paserCityType(content);
					which_me=BaoApi.getInstance(getActivity()).paserBaoType(content,list_type);
					// citySelecter needs the new list_city, and the indicator refresh re-reads
					// list_type through the adapter.
					citySelecter();
					tab_pager_indicator.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
					// A parse error is reported through the handler's onFailure, using the
					// exception's message.
					onFailure(statusCode, headers, content, new Throwable(e.getMessage()));
				}
			}

			@Override
			public void onFailureDecrypt(int statusCode,
					Header[] headers, String content, Throwable throwable) {
						showToast(StringUtil.addErrMsg(getString(R.string.get_data_err), throwable.getMessage()));
					}
		});
	}

	public int getCurrentItem(){
		return vp.getCurrentItem();
	}

	public String getBaoID(int item){
		// Tab ids are stored as Integer and returned as a string, for example 5 becomes "5".
		int id=(Integer) list_type.get(item).get("id");
		return id+"";
	}
	
	public int getBaoFlg(int item){
		int flg=(Integer) list_type.get(item).get("flg");
		return flg;
	}

	public int getCityType(){
		// Reads the id of the chosen city, so list_city must already hold data.
		return (Integer)list_city.get(selected_city).get("id");
	}

	public View getZanView(){
		return v_zan;
	}
	public View getCaiView(){
		return v_cai;
	}
	
	public void readMyComment() {
		// Clears the hot flag on the tab at which_me, which paserBaoType set, then refreshes the
		// indicator so isHot now returns false for it.
		HashMap<String, Object> map = list_type.get(which_me);
		map.put("hot", false);
		list_type.set(which_me, map);
		tab_pager_indicator.notifyDataSetChanged();
	}
	public void changeItem(int item){
		vp.setCurrentItem(item);
	}
	
	public void onEventMainThread(OnClasTypeChangeEvent event) {
		int id = event.getId();
		int item = 0;
		for (int i = 0; i < list_type.size(); i++) {
			// Ids are compared through toString, so any numeric type stored under "id" matches. If
			// no tab matches, item stays 0 and the first tab is shown.
			if (Integer.valueOf(list_type.get(i).get("id").toString()) == id) {
				item = i;
				break;
			}
		}
		changeItem(item);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters this fragment from the static bus it joined in onActivityCreated.
		eventBusUtils.unRegisterMyEventBus(this);
	}
}

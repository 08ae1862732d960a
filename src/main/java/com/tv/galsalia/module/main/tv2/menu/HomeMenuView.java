/*
 * Puts a ViewPager and its CirclePageIndicator, both found inside the given root layout, behind a
 * MenuPagerAdapter so menu items show as swipeable pages. The constructor looks up the views,
 * styles the indicator and attaches the adapter. The adapter starts with an empty list, so no
 * pages appear until notifyDataSetChanged passes it items.
 */
package com.tv.galsalia.module.main.tv2.menu;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import com.galsalia.SDK.viewpagerindicator.CirclePageIndicator;
import com.tv.galsalia.R;

import java.util.ArrayList;

public class HomeMenuView {	
	private Context context;
	private RelativeLayout v_root;
	private ViewPager vp_menu;
	private CirclePageIndicator indicator;
	private MenuPagerAdapter adapter;
	private ArrayList<MenuItem> list = new ArrayList<MenuItem>();
	private FragmentManager fm;
	
	public HomeMenuView(Context context,FragmentManager fm,RelativeLayout v_root){
		this.v_root = v_root;
		this.context = context;
		this.fm = fm;
		init();
		// Must run after init(), because viewPager() uses both views that init() looks up.
		viewPager();
	}
	
	private void init(){
		vp_menu = (ViewPager)v_root.findViewById(R.id.home_page_menu_vp);
		indicator = (CirclePageIndicator)v_root.findViewById(R.id.home_page_menu_vp_indicator);
	}
	
	private void viewPager(){
        indicator.setPageColor(context.getResources().getColor(R.color.main_page_menu_indicator_nomal));
        indicator.setFillColor(context.getResources().getColor(R.color.main_page_menu_indicator_selected));
        indicator.setStrokeColor(Color.TRANSPARENT);
        indicator.setStrokeWidth(1);
        indicator.setSpacing(4);
        // Converts 4 dip to pixels for the dot radius; at a density of 2.0 this is 8 px.
        float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
        indicator.setRadius(radius);
               
        // The adapter replaces the 9 passed here with the configured rows times columns.
        adapter = new MenuPagerAdapter(context, fm, list,9);
        vp_menu.setPageMargin(10);
		vp_menu.setAdapter(adapter);
		indicator.setViewPager(vp_menu);
	}
	
	public void setCurrentItem(int item){
		vp_menu.setCurrentItem(item, true);
	}
	
	public void setShowIndicator(boolean showIndicator){
		if(showIndicator){
			indicator.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE keeps the indicator's layout space, so hiding it does not shift the pager.
			indicator.setVisibility(View.INVISIBLE);
		}
	}
	
	public void notifyDataSetChanged(ArrayList<MenuItem> list){
		this.list = list;
		adapter.notifyDataSetChanged(list);
	}
}

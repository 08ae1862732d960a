/*
 * Splits a flat list of menu items into pages of rows times columns, both read from MainOptions,
 * and builds one MenuView per page for a ViewPager. A click on a cell is mapped back to its index
 * in the full list and passed to the application with that item. Pages hold no adapter-side state,
 * so swapping the list and notifying is enough to refill them.
 */
package com.tv.galsalia.module.main.tv2.menu;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.tv.galsalia.TVApplication;
import com.tv.galsalia.module.main.tv2.utils.MainOptions;

import java.util.ArrayList;

public class MenuPagerAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<MenuItem> list = new ArrayList<MenuItem>();
    private int row = 3;
    private int column = 3;
    private int menu_count = 9; //每页面菜单个数
    private boolean isNotify = false;
    private FragmentManager fm;
    
    public MenuPagerAdapter(Context context,FragmentManager fm,ArrayList<MenuItem> list,int menu_count) {
        super();
        this.context = context;
        tvApplication = (TVApplication)this.context.getApplicationContext();
        this.list = list;
        this.menu_count = menu_count;
        this.fm = fm;
        row = MainOptions.getInstance(context).getMain_menu_row();
		column = MainOptions.getInstance(context).getMain_menu_column();
		// The menu_count argument is overwritten here; with 3 rows and 4 columns, each page holds
		// 12 items.
		this.menu_count = row*column;
    }

    public void notifyDataSetChanged(ArrayList<MenuItem> list){
    	this.list = list;
    	isNotify = true;
    	notifyDataSetChanged();
    	isNotify = false;
    }
    
    @Override
    public int getCount() {
    	// Rounds up. With 20 items at 9 per page, 20/9 = 2 full pages, and since 18 < 20 a third
    	// page holds the last two. An empty list gives 0 pages.
    	int count = list.size()/menu_count;
    	if(menu_count*count<list.size()){ //余下的个数再单独一页放下
    		count = count+1;
    	}
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
    
    private TVApplication tvApplication;
    
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        MenuView menuView = new MenuView(context);
        ViewPager.LayoutParams lp = new ViewPager.LayoutParams();
        lp.width = ViewPager.LayoutParams.MATCH_PARENT;
        lp.height = ViewPager.LayoutParams.MATCH_PARENT;
        menuView.setLayoutParams(lp);
        ArrayList<MenuItem> list_menu = new ArrayList<MenuItem>();
        // Copies every item from this page's first index to the end of the list, and MenuView
        // shows only the first rows times columns of them. With 20 items and 9 per page, page 1
        // receives items 9 to 19 and shows 9 to 17.
        for(int i=menu_count*position;i<list.size();i++){
        	list_menu.add(list.get(i));
        }
        MainOptions options = MainOptions.getInstance(context);
    	menuView.setDrawLine(options.isShowMenuLine());
    	menuView.setShowMenuName(options.isShowMenuName());
    	// initView reads these settings, so they must be set before it runs.
    	menuView.setMenuSize(options.getSize_munu());
    	menuView.initView(row, column, list_menu);
    	menuView.setOnItemClickListener(new MenuView.OnItemCallBack() {
			
			@Override
			public synchronized void callBack(int item) {
				// Turns the cell index on the page into a list index: cell 2 on page 1 of a 3 by 3
				// grid gives 2 + 9 = 11. The context is cast to Activity, so the adapter must be
				// built with an Activity context.
				int now_item = item + row*column*position;
				tvApplication.onMeunIitemSelected((Activity)context, fm, now_item, list.get(now_item));
			}
		});
    	container.addView(menuView);
        return menuView;
    }
    
    /**
     * While notifyDataSetChanged(list) runs, every page returns POSITION_NONE, so each one is
     * rebuilt with the new items; otherwise the superclass default POSITION_UNCHANGED applies.
     */
    @Override
    public int getItemPosition(Object object) {
    	int position = POSITION_NONE;
    	if(isNotify){    		
    		position = POSITION_NONE;
    	}else{
    		position =super.getItemPosition(object);
    	}
        return position;
    }

}

/*
 * Lays out a grid of MenuItemView cells for one page of menu items and can draw divider bitmaps
 * between rows and columns. Callers set the size, line and name options first and then call
 * initView, which builds the rows, fills cells from the list and tags each cell with its index.
 * The updateView overloads later find cells by that tag to refresh them. A click on a cell reports
 * its index through the OnItemCallBack set with setOnItemClickListener.
 */
package com.tv.galsalia.module.main.tv2.menu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.galsalia.SDK.utils.Size;
import com.tv.galsalia.R;

import java.util.ArrayList;

/**
 * 菜单View类 
 */
public class MenuView extends LinearLayout{	
	public static interface OnItemCallBack{
		public void callBack(int item); //0-第一个...n-第n+1个...
	}
	
	private Size size;
	private OnItemCallBack callback;
	/**
	 * Divider images are loaded once in init(); the drawables must be BitmapDrawables or the cast
	 * throws ClassCastException.
	 */
	private Bitmap bm_line_h,bm_line_v;
	private Paint paint = new Paint();
	private boolean isDrawLine = true;
	private boolean isShowMenuName = true;
	private int row = 3;
	private int column = 3;
	private ArrayList<MenuItem> list = new ArrayList<MenuItem>();
	
	public MenuView(Context context) {
		super(context);
		init();
	}

	public MenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init(){
		bm_line_h = ((BitmapDrawable)getResources().getDrawable(R.drawable.main_menu_line_h)).getBitmap();
		bm_line_v = ((BitmapDrawable)getResources().getDrawable(R.drawable.main_menu_line_v)).getBitmap();
	}
	
	public void setMenuSize(Size size){
		this.size = size;
	}
	
	public void initView(int row, int column, ArrayList<MenuItem> list){
		// LinearLayout skips onDraw by default; clearing this flag lets the divider lines be
		// drawn.
		setWillNotDraw(false);
		this.row = row;
		this.column = column;
		this.list = list;
		removeAllViews();
		setOrientation(LinearLayout.VERTICAL);
		for(int i=0; i<row; i++){
			View v = new View(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
			// Vertical spacers weigh 1 above the first row, 2 between rows and 1 after the last.
			// With 3 rows, each outer gap is a sixth of the free height and each inner gap a
			// third.
			if(i==0){
				lp.weight = 1;
			}else{
				lp.weight = 2;
			}
			v.setLayoutParams(lp);
			addView(v);
			LinearLayout l_row = new LinearLayout(getContext());
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			l_row.setLayoutParams(lp1);
			l_row.setOrientation(LinearLayout.HORIZONTAL);
			addView(l_row);
			for(int j=0; j<column; j++){
				View v1 = new View(getContext());
				LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(0, 1);
				// Horizontal spacers follow the same 1, 2, ..., 2, 1 pattern; the closing 1 is
				// added after this loop.
				if(j==0){
					lp2.weight = 1;
				}else{
					lp2.weight = 2;			
				}
				v1.setLayoutParams(lp2);
				l_row.addView(v1);
				MenuItemView v_item = (MenuItemView) LayoutInflater.from(getContext()).inflate(R.layout.home_menu_item_tv2, null);
				v_item.init();
				// A width of 0 leaves the icon size from the layout file unchanged.
				if(size!=null && size.getWidth()!=0){
					v_item.setSize(size.getWidth(),size.getHeight());
				}
				final int item = i*column+j;
				if(item<this.list.size()){
					v_item.setNameShow(isShowMenuName);
					v_item.updateView(this.list.get(item));
					v_item.setVisibility(View.VISIBLE);
				}else{
					v_item.setNameShow(isShowMenuName);
					v_item.setVisibility(View.INVISIBLE);
				}
				l_row.addView(v_item);
				// The tag is the cell index, which the updateView overloads pass to
				// findViewWithTag to find this cell again.
				v_item.setTag(item);
				v_item.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(callback!=null){
							callback.callBack(item);
						}
					}
				});
			}
			View v1 = new View(getContext());
			lp = new LinearLayout.LayoutParams(0, 1);
			lp.weight = 1;
			v1.setLayoutParams(lp);
			l_row.addView(v1);
		}
		View v = new View(getContext());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
		lp.weight = 1;
		v.setLayoutParams(lp);
		addView(v);	
	}
	
	public void updateView(ArrayList<MenuItem> list){
		this.list = list;
		for(int i=0; i<row; i++){
			for(int j=0; j<column; j++){
				int item = i*column+j;
				// Cells at or beyond the new list's size are not touched and keep their earlier
				// content.
				if(item<this.list.size()){
					MenuItemView v_item = (MenuItemView)findViewWithTag(item);
					v_item.updateView(this.list.get(item));
				}
			}
		}
	}
	
	public void updateView(int item, MenuItem menu){
		// item must be less than the list size, or set throws IndexOutOfBoundsException.
		list.set(item, menu);
		MenuItemView v_item = (MenuItemView)findViewWithTag(item);
		v_item.updateView(menu);
	}
	
	public void updateView(int item){
		MenuItem menu = list.get(item);
		updateView(item,menu);
	}
	
	public void setDrawLine(boolean isDrawLine){
		this.isDrawLine = isDrawLine;
	}
	
	public void setShowMenuName(boolean isShowMenuName){
		this.isShowMenuName = isShowMenuName;
	}
	
	public void setOnItemClickListener(OnItemCallBack callback){
		this.callback = callback;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(isDrawLine){
			int width = getWidth();
			int height = getHeight();
			int left = (width - bm_line_h.getWidth()) / 2;
			// Lines are drawn at equal fractions of the height, not at the spacer positions. With
			// a height of 600 and 3 rows they fall at y = 200 and 400, centred horizontally.
			int top = height / row;
			for(int i=1; i<row; i++){
				canvas.drawBitmap(bm_line_h, left, top * i, paint);
			}
			top = (height - bm_line_v.getHeight()) / 2;
			left = width / column;
			for(int i=1; i<column; i++){
				canvas.drawBitmap(bm_line_v, left * i, top, paint);
			}
			canvas.save();
		}
	}
}

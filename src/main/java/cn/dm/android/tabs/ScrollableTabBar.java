/*
 * Builds a tab bar for a ViewPager: a row of equal-width text tabs over a sliding colored
 * indicator, or, for more than five titles, a PagerTabStrip added to the pager while this bar is
 * hidden. The constructor builds the empty indicator and tab row and makes the bar the pager's
 * page-change listener, and one of the setTabs methods then creates the tabs. A tap moves the
 * pager with setCurrentItem. The pager's onPageSelected then queues an indicator animation and
 * notifies an optional TabChangeListener. Queued positions are animated one after another, so each
 * slide starts from the tab the previous one reached.
 */
package cn.dm.android.tabs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dm.android.util.DimenUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class ScrollableTabBar extends RelativeLayout implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	/**
	 * Receives the pager's scroll state and selected page index, passed on unchanged from
	 * onPageScrollStateChanged and onPageSelected.
	 */
	public interface TabChangeListener {
		public void onScrollStateChanged(int scrollStatus);

		public void onTabSelected(int tabIndex);
	}

	private Activity activity = null;
	private ViewPager viewPager = null;
	private PagerTabStrip tabStrip = null;
	private LinearLayout tabContainer = null;
	private ImageView indicator = null;

	/**
	 * Set by enableTabStrip; from then on the color, height, underline and selection methods act
	 * on the strip instead of the indicator.
	 */
	private boolean useTabStrip = false;
	/**
	 * Text color of tabs that are not selected; indicatorColor paints both the indicator bar and
	 * the selected tab's text.
	 */
	private int selectedColor = Color.RED;
	private int indicatorColor = Color.RED;
	/**
	 * Screen width in pixels divided by the tab count; it is both the indicator width and the x
	 * offset per tab index.
	 */
	private float tabWidth = 0;
	/**
	 * Index the indicator rests at. Outside strip mode it changes only when an animation ends, so
	 * during an animation it still holds the old tab.
	 */
	private int selectedIndex = 0;

	private TextView previousTab;
	private TextView currentTab;
	/**
	 * Dot shown after the second tab; it is created only when at least two tabs are built.
	 */
	private TextView badge;
	private int paddingLeft = 0, paddingTop = 0, paddingRight = 0,
			paddingBottom = 0;
	/**
	 * FIFO of target positions; the head is the animation now running, and a non-empty queue means
	 * one is in flight.
	 */
	private Queue<Integer> pendingPositions = null;
	private List<TextView> tabViews = null;

	public ViewPager getViewPager() {
		return viewPager;
	}

	public void reset() {

	}

	@SuppressWarnings("deprecation")
	private void initLayout() {
		// Fixed 42dp bar height; the 4dp indicator below is pinned to the bottom edge and spans
		// the full width until setTabsWithIcons narrows it.
		this.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DimenUtils.dpToPx(getContext(), 42)));

		indicator = new ImageView(activity);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DimenUtils.dpToPx(getContext(), 4));
		params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		indicator.setLayoutParams(params2);
		indicator.setScaleType(ImageView.ScaleType.FIT_XY);
		indicator.setBackgroundColor(indicatorColor);
		this.addView(indicator);

		// Added after the indicator, so the full-size tab row is drawn on top of it.
		tabContainer = new LinearLayout(activity);
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		tabContainer.setLayoutParams(params3);
		tabContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabContainer.setGravity(Gravity.CENTER_VERTICAL);
		this.addView(tabContainer);
	}

	private void initQueue() {
		pendingPositions = new LinkedList<Integer>();
	}

	public ScrollableTabBar(Context context, ViewPager viewPager) {
		super(context);
		// The context must be an Activity, since the cast fails otherwise; it is used later for
		// display metrics and string resources.
		this.activity = (Activity) context;
		this.initLayout();
		this.initQueue();

		this.viewPager = viewPager;
		tabViews = new ArrayList<TextView>();
		// The pager keeps a single listener here, so this replaces any listener set on it before.
		this.viewPager.setOnPageChangeListener(this);
	}

	public void setDotVisibility(int visibility) {
		badge.setVisibility(visibility);
	}

	public void setTabsWithIcons(String[] titles, float size, int selectedColor,
			int indicatorColor, int[] iconIds) {
		// With six or more titles no TextViews are built and tabWidth stays 0. The strip shows the
		// pager's own page titles, and size, colors and icons passed here are ignored.
		if (titles.length > 5) {
			this.enableTabStrip(indicatorColor);
			return;
		}

		// Zero width with weight 1 splits the row evenly among the tab containers.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				0, LayoutParams.WRAP_CONTENT, 1);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		this.selectedColor = selectedColor;
		this.indicatorColor = indicatorColor;
		Paint paint = new Paint();

		int i = 0;
		for (String title : titles) {
			LinearLayout subTabContainer = new LinearLayout(activity);
			subTabContainer.setLayoutParams(layoutParams);
			subTabContainer.setGravity(Gravity.CENTER);
			TextView tab = new TextView(activity);
			// tab ids start at 10000, see onClick
			tab.setId(10000 + i);
			tab.setText(title);
			tab.setTextColor(selectedColor);
			tab.setTextSize(size);
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine(true);
			tab.setLayoutParams(lp);
			tab.setOnClickListener(this);
			// Uses the padding stored by setTabPadding, so that call must come before this one to
			// take effect.
			tab.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

			if (iconIds != null && iconIds.length > i) {
				tab.setCompoundDrawablesWithIntrinsicBounds(iconIds[i], 0, 0, 0);
			}
			subTabContainer.addView(tab);
			if (i == 1) {
				// Starts invisible; setDotVisibility shows it, and animateIndicator hides it again
				// when page 1 is selected.
				badge = new TextView(activity);
				badge.setText("●");
				badge.setTextColor(Color.RED);
				badge.setTextSize(size);
				badge.setVisibility(View.INVISIBLE);
				lp.leftMargin = 10;
				badge.setLayoutParams(lp);
				badge.setGravity(Gravity.CENTER);
				subTabContainer.addView(badge);
			}

			tabContainer.addView(subTabContainer, i);
			// Tab 0 starts in the selected color and state, matching the initial selectedIndex of
			// 0.
			if (i == 0) {
				paint.setTextSize(tab.getTextSize());
				tab.setTextColor(indicatorColor);
				tab.setSelected(true);
			}
			tabViews.add(tab);
			++i;
		}

		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// For example, a 1080 px wide screen with 4 titles gives 270 px per tab, and the indicator
		// is set to that width.
		tabWidth = (float) metrics.widthPixels / (float) titles.length;
		RelativeLayout.LayoutParams indi = (RelativeLayout.LayoutParams) indicator
				.getLayoutParams();
		indi.width = (int) tabWidth;
		indicator.setLayoutParams(indi);
	}

	public void setTabs(String[] titles, float size, int selectedColor,
			int indicatorColor) {
		setTabsWithIcons(titles, size, selectedColor, indicatorColor, null);
	}

	/**
	 * Out-of-range indexes are ignored. For titles longer than four characters, the text from
	 * index 4 onward is drawn 2 px smaller: at 42 px, "Inbox (3)" shows " (3)" at 40 px. The
	 * passed spannable itself gets the span.
	 */
	public void setTabTitle(int index, SpannableString title) {
		if (tabViews.size() <= index) {
			return;
		}
		if (title.length() > 4) {
			int textSize = (int) tabViews.get(index).getTextSize();
			AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(textSize - 2);
			title.setSpan(sizeSpan, 4, title.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		tabViews.get(index).setText(title);
	}

	/**
	 * Resolves each string resource through the activity, then builds the tabs as setTabs does.
	 */
	public void setTabResTitles(int[] titles, float size, int selectedColor,
			int indicatorColor) {
		int len = titles.length;
		String[] titlesStr = new String[len];
		for (int i = 0; i < len; ++i) {
			titlesStr[i] = activity.getString(titles[i]);
		}
		setTabs(titlesStr, size, selectedColor, indicatorColor);
	}

	public void setTabResTitlesWithIcons(int[] titles, float size,
			int selectedColor, int indicatorColor, int[] iconIds) {
		int len = titles.length;
		String[] titlesStr = new String[len];
		for (int i = 0; i < len; ++i) {
			titlesStr[i] = activity.getString(titles[i]);
		}
		setTabsWithIcons(titlesStr, size, selectedColor, indicatorColor, iconIds);
	}

	/**
	 * Reapplies the last computed tabWidth to the indicator's layout width.
	 */
	public void updateIndicatorWidth() {
		RelativeLayout.LayoutParams indi = (RelativeLayout.LayoutParams) indicator
				.getLayoutParams();
		indi.width = (int) tabWidth;
		indicator.setLayoutParams(indi);
	}

	@SuppressWarnings("deprecation")
	public void enableTabStrip(int color) {
		useTabStrip = true;
		// Hides this whole bar. The strip is created and added to the pager only once, and later
		// calls just restyle it.
		this.setVisibility(View.GONE);
		if (tabStrip == null) {
			// The strip is a decor child of the pager, across its top.
			tabStrip = new PagerTabStrip(activity);
			ViewPager.LayoutParams params = new ViewPager.LayoutParams();
			params.height = LayoutParams.WRAP_CONTENT;
			params.gravity = Gravity.TOP;
			viewPager.addView(tabStrip, params);
		}
		tabStrip.setVisibility(View.VISIBLE);
		tabStrip.setTextColor(color);
		tabStrip.setTabIndicatorColor(color);
		tabStrip.setDrawFullUnderline(true);
	}

	public void setIndicatorColor(int color) {
		if (useTabStrip) {
			tabStrip.setTabIndicatorColor(color);
			tabStrip.setDrawFullUnderline(true);
		} else {
			indicator.setBackgroundColor(color);
		}
	}

	/**
	 * Height in pixels; it has no effect once the tab strip is in use.
	 */
	public void setIndicatorHeight(int height) {
		if (!useTabStrip) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicator
					.getLayoutParams();
			if (params != null) {
				params.height = height;
				indicator.setLayoutParams(params);
			}
		}
	}

	public void disableFullUnderline() {
		if (useTabStrip)
			tabStrip.setDrawFullUnderline(false);
	}

	/**
	 * Starts an animation only when the queue was empty. Otherwise onAnimationEnd chains to it:
	 * quick picks of 2 then 3 from tab 0 animate 0→2, then 2→3.
	 */
	private void queueScroll(int position) {
		pendingPositions.offer(position);
		if (pendingPositions.size() == 1) {
			animateIndicator(position);
		}
	}

	private void animateIndicator(final int position) {
		// Slides from the resting tab to the target. With tabWidth 270, going from tab 1 to tab 3
		// moves x from 270 to 810.
		TranslateAnimation translate = new TranslateAnimation(tabWidth
				* selectedIndex, tabWidth * position, 0, 0);
		if (position == 1 && badge.getVisibility() == View.VISIBLE) {
			badge.setVisibility(View.INVISIBLE);
		}
		// The indicator's layout position never changes, so fillAfter is what keeps it drawn at
		// the end offset between animations.
		translate.setFillAfter(true);
		translate.setDuration(200);
		translate.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Text colors and selected states swap only once the slide finishes, and
				// selectedIndex moves then too.
				previousTab = tabViews.get(selectedIndex);
				previousTab.setTextColor(selectedColor);
				currentTab = tabViews.get(position);
				currentTab.setTextColor(indicatorColor);

				previousTab.setSelected(false);
				currentTab.setSelected(true);
				selectedIndex = position;
				// Drops the finished head, then starts the next queued position from the index
				// just reached.
				pendingPositions.poll();
				if (pendingPositions.size() > 0) {
					animateIndicator(pendingPositions.peek());
				}
			}
		});
		indicator.startAnimation(translate);
	}

	private void selectTab(int position) {
		if (useTabStrip) {
			// The strip draws its own indicator, so only the index is recorded.
			selectedIndex = position;
		} else {
			queueScroll(position);
		}
	}

	@Override
	public void onClick(View v) {
		// Ids 10001–10005 map to positions 1–5, and any other id, tab 0's 10000 included, falls
		// through to position 0.
		int position = 0;
		switch (v.getId()) {
		case 10001:
			position = 1;
			break;
		case 10002:
			position = 2;
			break;
		case 10003:
			position = 3;
			break;
		case 10004:
			position = 4;
			break;
		case 10005:
			position = 5;
			break;
		}
		// A tap on the resting tab is ignored. Otherwise the visuals change through the pager's
		// onPageSelected callback, not here.
		if (selectedIndex != position)
			viewPager.setCurrentItem(position);
	}

	TabChangeListener listener = null;

	public void setTabChangeListener(TabChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * Left empty, so the indicator does not follow a drag and moves only when a page is selected.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// The bar is updated before the listener hears of the new page.
		selectTab(position);
		if (listener != null) {
			listener.onTabSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onScrollStateChanged(state);
		}
	}

	/**
	 * Sets the padding applied to each tab.
	 */
	public void setTabPadding(int left, int top, int right, int bottom) {
		// Stored only; tabs built earlier keep their padding.
		this.paddingLeft = left;
		this.paddingRight = right;
		this.paddingTop = top;
		this.paddingBottom = bottom;
	}
}

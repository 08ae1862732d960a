/*
 * Holds one process-wide set of home-menu layout settings: pixel sizes for three kinds of menu
 * item, show and hide flags, and row and column counts for two menu grids. getInstance creates the
 * single instance on its first call. Its constructor computes the three sizes once from that first
 * Context's display metrics, using larger dp dimensions when the screen is wider than 480 pixels.
 * Every other member is a plain getter or setter on the shared instance, so a value set by one
 * caller is what every later caller reads until it is set again.
 */
package com.tv.galsalia.module.main.tv2.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.galsalia.SDK.utils.Size;

public class MainOptions {
    /**
     * Created by the first getInstance call and then shared. Nothing in this class clears it, so
     * the computed sizes stay those of the first Context.
     */
    private static MainOptions options;
    /**
     * Used by init during construction to reach the display metrics.
     */
    private Context context;

    // menu菜单
    private Size size_munu;
    /**
     * Second menu item size. init gives it the same dp values as news_size_munu, but as a separate
     * Size object.
     */
    private Size size_munu2;

    // 资讯菜单
    private Size news_size_munu;

    // 是否显示电子商城TAB
    private boolean isElectronicCommerce = false;

    public boolean isElectronicCommerce() {
        return isElectronicCommerce;
    }

    public void setElectronicCommerce(boolean isElectronicCommerce) {
        this.isElectronicCommerce = isElectronicCommerce;
    }

    // 是否显示TV3UI的样式
    private boolean isShowTV3UI = true;

    public boolean isShowTV3UI() {
        return isShowTV3UI;
    }

    public void setShowTV3UI(boolean isShowTV3UI) {
        this.isShowTV3UI = isShowTV3UI;
    }

    // 资讯是否显示名称
    private boolean isShowNewsMenuName = true;

    public boolean isShowNewsMenuName() {
        return isShowNewsMenuName;
    }

    public void setShowNewsMenuName(boolean isShowNewsMenuName) {
        this.isShowNewsMenuName = isShowNewsMenuName;
    }

    // menu菜单是否竖线
    private boolean isShowMenuLine = true;
    // menu菜单是否显示名称
    private boolean isShowMenuName = true;
    // menu菜单中circlePagerIndicator
    private boolean isShowMenuCirclePageIndicator = true;
    // 是否显示Menu2的名称
    private boolean isShowMenu2Name = true;

    // Menu菜单列,行数
    private int main_menu_row = 3;
    /**
     * Default grid is 3 by 3 for the main menu and 1 row of 4 for the news menu, until a setter
     * changes them.
     */
    private int main_menu_column = 3;
    // 资讯Menu菜单列,行数
    private int main_newsmenu_row = 1;
    private int main_newsmenu_column = 4;

    /**
     * Defaults to true and changes only through setShowNewsMenuLine.
     */
    private boolean isShowNewsMenuLine = true;

    /**
     * Only the first call's context is used. Later calls return the existing instance and ignore
     * their argument, so a second call with a different Activity still gets sizes measured from
     * the first.
     */
    public static MainOptions getInstance(Context context) {

        if (options == null) {
            options = new MainOptions(context);
        }
        return options;
    }

    private MainOptions(Context c) {
        context = c;
        init();
    }

    private void init() {
        // widthPixels is the display width in the current orientation, so the 480 test below
        // depends on the orientation when the instance is first created.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int w;
        int h;
        // Screens wider than 480 pixels get 85x61 dp items, narrower ones 70x50 dp. applyDimension
        // multiplies dp by density and the cast truncates: at density 1.5, 85 dp gives 127.5 and
        // becomes 127, and 61 dp gives 91.5 and becomes 91.
        if (dm.widthPixels > 480) {
            w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    85, dm);
            h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    61, dm);
        } else {
            w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    70, dm);
            h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    50, dm);
        }
        size_munu = new Size(w, h);

        // Same width test with 80x85 dp above 480 pixels and 60x63 dp otherwise. w and h are
        // reused from the block above.
        if (dm.widthPixels > 480) {
            w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    80, dm);
            h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    85, dm);
        } else {
            w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    60, dm);
            h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    63, dm);
        }
        size_munu2 = new Size(w, h);

        // Repeats the previous block's values, so news_size_munu starts the same size as
        // size_munu2 but can be changed on its own through its setter.
        if (dm.widthPixels > 480) {
            w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    80, dm);
            h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    85, dm);
        } else {
            w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    60, dm);
            h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    63, dm);
        }
        news_size_munu = new Size(w, h);

    }

    public Size getNews_size_munu() {
        return news_size_munu;
    }

    public void setNews_size_munu(Size news_size_munu) {
        this.news_size_munu = news_size_munu;
    }

    public boolean isShowMenuCirclePageIndicator() {
        return isShowMenuCirclePageIndicator;
    }

    public void setShowMenuCirclePageIndicator(
            boolean isShowMenuCirclePageIndicator) {
        this.isShowMenuCirclePageIndicator = isShowMenuCirclePageIndicator;
    }

    public boolean isShowMenuLine() {
        return isShowMenuLine;
    }

    public void setShowMenuLine(boolean isShowMenuLine) {
        this.isShowMenuLine = isShowMenuLine;
    }

    public boolean isShowMenuName() {
        return isShowMenuName;
    }

    public void setShowMenuName(boolean isShowMenuName) {
        this.isShowMenuName = isShowMenuName;
    }

    public Size getSize_munu() {
        return size_munu;
    }

    /**
     * Replaces the size computed in init for every holder of the shared instance.
     */
    public void setSize_munu(Size size_munu) {
        this.size_munu = size_munu;
    }

    public Size getSize_munu2() {
        return size_munu2;
    }

    public void setSize_munu2(Size size_munu2) {
        this.size_munu2 = size_munu2;
    }

    public boolean isShowMenu2Name() {
        return isShowMenu2Name;
    }

    public void setShowMenu2Name(boolean isShowMenu2Name) {
        this.isShowMenu2Name = isShowMenu2Name;
    }

    /**
     * Sets both main menu grid dimensions in one call. No range check is made, so zero or negative
     * values are stored as given.
     */
    public void setMainMenuRowAndColumn(int row, int column) {
        this.main_menu_row = row;
        this.main_menu_column = column;
    }

    public int getMain_menu_row() {
        return main_menu_row;
    }

    public void setMain_menu_row(int main_menu_row) {
        this.main_menu_row = main_menu_row;
    }

    public int getMain_menu_column() {
        return main_menu_column;
    }

    public void setMain_menu_column(int main_menu_column) {
        this.main_menu_column = main_menu_column;
    }

    public int getMain_newsmenu_row() {
        return main_newsmenu_row;
    }

    /**
     * Same as setMainMenuRowAndColumn but for the news menu grid, with the same lack of range
     * checks.
     */
    public void setMainNewsMenuRowAndColumn(int row, int column) {
        this.main_newsmenu_row = row;
        this.main_newsmenu_column = column;
    }

    public void setMain_newsmenu_row(int main_newsmenu_row) {
        this.main_newsmenu_row = main_newsmenu_row;
    }

    public int getMain_newsmenu_column() {
        return main_newsmenu_column;
    }

    public void setMain_newsmenu_column(int main_newsmenu_column) {
        this.main_newsmenu_column = main_newsmenu_column;
    }

    public boolean isShowNewsMenuLine() {
        return isShowNewsMenuLine;
    }

    public void setShowNewsMenuLine(boolean isShowNewsMenuLine) {
        this.isShowNewsMenuLine = isShowNewsMenuLine;
    }

}

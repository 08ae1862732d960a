/*
 * List adapter that picks one of three row layouts for each news item from the item's type string.
 * Type 1, 2 and 3 map to recommend_information_item_a, _b and _c, whose root views are the
 * matching recommendInformationItem classes. Each row is initialised with inIt() and then filled
 * from the item. update() swaps in a new list and refreshes the view.
 */
package com.tv.galsalia.module.main.tv3NewsEdition.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tv.galsalia.R;
import com.tv.galsalia.module.main.tv3NewsEdition.beans.InformationInFo;
import com.tv.galsalia.module.main.tv3NewsEdition.recommendItemView.listviewItem.recommendInformationItemA;
import com.tv.galsalia.module.main.tv3NewsEdition.recommendItemView.listviewItem.recommendInformationItemB;
import com.tv.galsalia.module.main.tv3NewsEdition.recommendItemView.listviewItem.recommendInformationItemC;

import java.util.ArrayList;

public class NewsinformationLVAdapter extends BaseAdapter{
    private ArrayList<InformationInFo> mList=new ArrayList<InformationInFo>();
    private Context mContext;

    /**
     * Values compared against InformationInFo.getType() once it has been parsed as an integer.
     */
    public static final int A_ITEM = 1;
    public static final int B_ITEM = 2;
    public static final int C_ITEM = 3;

    public NewsinformationLVAdapter(Context mContext,ArrayList<InformationInFo> mList){
        this.mList=mList;
        this.mContext=mContext;
    }

    public void update(ArrayList<InformationInFo> mList){
        this.mList=mList;
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        // One count for each layout constant above.
        return 3;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v_item = null;
        recommendInformationItemA itemA;
        recommendInformationItemB itemB;
        recommendInformationItemC itemC;


        // v_item starts as null on every call, so each call inflates a fresh row and convertView
        // is not used.
        if (v_item == null) {

            // Integer.valueOf throws NumberFormatException for a non-numeric type. For example,
            // type "2" fails this test and is matched by the B branch.
            if(Integer.valueOf(mList.get(position).getType())==A_ITEM) {
                v_item = LayoutInflater.from(mContext).inflate(R.layout.recommend_information_item_a,null);
                itemA = (recommendInformationItemA) v_item;
                itemA.inIt();
                itemA.refreshInformationAItem(mList.get(position));
            } else if(Integer.valueOf(mList.get(position).getType())==B_ITEM){
                v_item = LayoutInflater.from(mContext).inflate(R.layout.recommend_information_item_b,null);
                itemB = (recommendInformationItemB) v_item;
                itemB.inIt();
                itemB.refreshInformationBItem(mList.get(position));
            } else if(Integer.valueOf(mList.get(position).getType())==C_ITEM) {
                v_item = LayoutInflater.from(mContext).inflate(R.layout.recommend_information_item_c,null);
                itemC = (recommendInformationItemC) v_item;
                itemC.inIt();
                itemC.refreshInformationCItem(mList.get(position));
            }

        }
        return v_item;
    }
}

/*
 * Supplies the news edition home screen by inflating main_news_layout as this fragment's view, and
 * otherwise keeps the behavior inherited from NewsEditionHomeFragment.
 */
package com.tv.galsalia.module.main.NewsEdition;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tv.galsalia.R;
import com.tv.galsalia.module.main.tv3NewsEdition.NewsEditionHomeFragment;

public class TV3NewsEditionHomeFragment extends NewsEditionHomeFragment {

	public TV3NewsEditionHomeFragment() {

	}


	 @Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	 // No parent is passed, so the layout params on the root of main_news_layout are not applied.
	 return inflater.inflate(R.layout.main_news_layout, null);
	 }


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

}

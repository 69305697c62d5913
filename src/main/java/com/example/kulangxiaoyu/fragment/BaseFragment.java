/*
 * Base class for the app's fragments: the lifecycle overrides only call through to Fragment, and
 * the one added behaviour ties the root view's visibility to menu visibility.
 */
package com.example.kulangxiaoyu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * A hidden menu sets the root view to GONE; before a view exists, only the flag is passed on.
	 */
	@Override
	public void setMenuVisibility(boolean menuVisible) {
		if (getView() != null) {
			getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
		}
		super.setMenuVisibility(menuVisible);
	}

}

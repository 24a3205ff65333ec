package com.talrivex.car.common.fragment;

import android.support.v4.app.Fragment;

import com.talrivex.car.friends.fragment.FriendsTrendListFragment;
import com.talrivex.car.home.fragment.HomeFragment;
import com.talrivex.car.me.fragment.MeFragment;
import com.talrivex.car.promotion.fragment.PromotionListFragment;

/**
 * The pages of MainActivity's ViewPager, in the order of its bottom tabs: home, promotions,
 * friends, me.
 */
public class FragmentFactory {

	public static Fragment getInstanceByIndex(int index) {
		switch (index) {
		case 0:
			return new HomeFragment();
		case 1:
			return new PromotionListFragment();
		case 2:
			return new FriendsTrendListFragment();
		case 3:
			return new MeFragment();
		default:
			return null;
		}
	}
}

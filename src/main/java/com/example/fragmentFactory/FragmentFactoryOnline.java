/*
 * Picks the Fragment for a publisher or receiver tab by tag, creating a new instance on each call
 * and returning null for a null or unknown tag.
 */
package com.example.fragmentFactory;

import android.support.v4.app.Fragment;

import com.example.fragment.PostLatestFragment;
import com.example.fragment.PublisherOnlineTaskFrament;
import com.example.fragment.ReceiverOnlineTaskFrament;
import com.example.fragment.TaskLatestFragment;

public class FragmentFactoryOnline {

	/**
	 * 发布
	 */
	public static final String PUBLISHER = "publisher";
	
	/**
	 * 领取
	 */
	public static final String RECEIVER = "receiver";
	
	/**
	 * 线下 发布
	 */
	public static final String OFFPUBLISHER = "offpublisher";
	
	/**
	 * 线下领取
	 */
	public static final String OFFRECEIVER = "offreceiver";
	
	

	/**
	 * The two offline tags reuse PostLatestFragment and TaskLatestFragment, the same classes the
	 * other factories build for the "thatest" tag, while the two online tags get their own
	 * fragments.
	 */
	public static Fragment getInstanceByTag(String tag) {
		Fragment fragment = null;

		if (PUBLISHER.equals(tag)) {
			fragment = new PublisherOnlineTaskFrament();
		} else if (RECEIVER.equals(tag)) {
			fragment = new ReceiverOnlineTaskFrament();
		} else if (OFFPUBLISHER.equals(tag)) {
			fragment = new PostLatestFragment();
		} else if (OFFRECEIVER.equals(tag)) {
			fragment = new TaskLatestFragment();
		}
		
		return fragment;
	}

}

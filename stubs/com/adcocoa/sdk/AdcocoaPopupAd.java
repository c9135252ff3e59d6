package com.adcocoa.sdk;

import android.content.Context;

/**
 * Stand-in for the ad service's pop-up: it keeps the two calls the start screen makes and shows
 * no ad.
 */
public class AdcocoaPopupAd
{
	public static void init( Context C )
	{
	}

	public static void open( Context C, Object Listener )
	{
	}
}

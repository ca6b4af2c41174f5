/*
 * Converts dp to pixels and back by multiplying or dividing by AppUtils.deviceDensity, truncating
 * toward zero; a zero input returns 0 without the lookup.
 */
package com.velteto.utils.general;

import android.content.Context;

import com.velteto.utils.app.AppUtils;

/**
 * Static utilities class for unit conversions
 */
public class UnitsConversionUtils
{
	public static int convertDPtoPX(Context context, int dp)
	{
		return (int) (dp != 0 ? dp * AppUtils.deviceDensity(context) : 0);
	}

	public static int convertPXtoDP(Context context, int px)
	{
		return (int) (px != 0 ? px / AppUtils.deviceDensity(context) : 0);
	}
}

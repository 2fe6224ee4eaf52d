/*
 * Opens the shared user data chart screen unchanged and only adds a debug log entry before the
 * base class's onCreate runs.
 */
package com.taldetia.prism.app;

import android.os.Bundle;

import com.taldetia.ezappframework.UserDataChartActivity;
import com.taldetia.prism.app.util.PrismDebugUnit;

public class EzPrismDataChartActivity
	extends UserDataChartActivity
{
	public static final PrismDebugUnit.eDebugOptionInClass		DEBUG_OPTION = PrismDebugUnit.eDebugOptionInClass.EzPrismDataChartActivity;

	@Override
	public void onCreate(Bundle icicle)
	{
		PrismDebugUnit.logDebug(DEBUG_OPTION, "onCreate", "onCreate");
		super.onCreate(icicle);
	}
}

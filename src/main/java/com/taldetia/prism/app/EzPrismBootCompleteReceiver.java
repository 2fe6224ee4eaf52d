package com.taldetia.prism.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taldetia.ezandroidlib.apputils.EzAppRelatedUtils;

/**
 * Runs on each boot broadcast and clears the Oom flag, so the next start does not see it set.
 */
public class EzPrismBootCompleteReceiver
	extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Reset the flag after a reboot so that the app starts clean.
		if (EzAppRelatedUtils.isOomFlagSet())
		{
			EzAppRelatedUtils.setOomFlag(false);
		}
	}

}

package com.taldetia.prism.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The start job: the launcher intent starts the splash screen, which runs the start-up and then
 * opens the login screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land-mdpi")
public class StartJobTest
{
	/** Each test has a new Application; the screens' static reference must not keep the last one. */
	@Before
	public void forgetLastApp()
	{
		PrismBaseActivity.prismApp = null;
	}

	@Test
	public void launcherStartsSplashThenLogin() throws Exception
	{
		AppStart.grantPermissions();
		ActivityController<? extends Activity> start = AppStart.launch(AppStart.launcherIntent());
		assertEquals(EzPrismStartActivity.class, start.get().getClass());

		Intent next = AppStart.nextStarted(20000);
		assertNotNull("the start-up opens no screen", next);
		assertEquals("com.taldetia.ezprism.scskkamkt.SHOW_LOGIN_SCREEN", next.getAction());
	}
}

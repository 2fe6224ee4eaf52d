package com.taldetia.prism.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.taldetia.ezappframework.customwidgets.CustomListView;
import com.taldetia.ezprism.scskkamkt.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The start job: the launcher intent starts the splash screen, which runs the start-up and then
 * opens the login screen with the bundled standard's users; a second start on the files the first
 * left lists them again, and study opens the bundled subject's topic.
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
		ListView users = (ListView) ScreenWalk.open(next).findViewById(R.id.listViewId);
		assertEquals("Student_500", ((CustomListView.ListItem) users.getItemAtPosition(0)).getLabel());

		// The process ends; a new Application starts on the same files, and its first listed user studies
		AppStart.restart();
		Activity topic = AppStart.walk(TopicActivity.class, null);
		assertEquals(TopicActivity.class, topic.getClass());
		assertEquals("Student_500", PrismBaseActivity.prismApp.getCurrentUser().getUserName());
		assertEquals("ಬೆಳಕು ಎಲ್ಲಿಂದ ಬರುತ್ತದೆ?", ((TextView) topic.findViewById(R.id.topicTextId)).getText().toString().trim());
	}
}

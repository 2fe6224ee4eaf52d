package com.taldetia.prism.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;


import com.taldetia.ezprism.scskkamkt.R;
import com.taldetia.prism.app.AppStart;
import com.taldetia.prism.app.PrismBaseActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * A config naming ezPrismDebugSelector makes the start open the test selector, which runs the test
 * its test_selector node names: each test type reaches its screen (or the system's camera).
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class TestSelectorJobTest
{
	private static final String PKG = "com.taldetia.ezprism.scskkamkt.";

	@ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
	public static Collection<Object[]> tests()
	{
		return Arrays.asList(new Object[][] {
			{"TEST_AUDIO_RECORDING", PKG + "TEST_RECORD_AUDIO", "com.taldetia.prism.app.customviews.AudioRecorderActivity"},
			{"TEST_IMAGE_CAPTURE", MediaStore.ACTION_IMAGE_CAPTURE, null},
			{"TEST_VIDEO_RECORDING", MediaStore.ACTION_VIDEO_CAPTURE, null},
			// The file browser starts at /mnt/sdcard, which a device has and this host has not: the intent only.
			{"TEST_FILE_SELECTION", PKG + "SELECT_FILE", null},
			{"TEST_DB_VIEW", PKG + "TEST_DB_VIEW", "com.taldetia.ezappframework.test.EzAppDbViewActivity"},
			{"TEST_TTS", PKG + "INTENT_TEXT_TO_SPEECH", "com.taldetia.prism.test.TestTTSActivity"},
			{"TEST_HTML", null, null},
		});
	}

	private final String test, action, screen;

	public TestSelectorJobTest(String test, String action, String screen)
	{
		this.test = test;
		this.action = action;
		this.screen = screen;
	}

	@Before
	public void forgetLastApp()
	{
		PrismBaseActivity.prismApp = null;
	}

	/** The bundled config turned into a debug-selector config for the given test, in a folder to copy. */
	static File selectorContent(String test) throws Exception
	{
		String config = FileUtils.readFileToString(new File("src/main/bundle/_cfg/ezPrismConfig.xml"), StandardCharsets.UTF_8)
				.replace("<start_activity name=\"ezPrism\"/>", "<start_activity name=\"ezPrismDebugSelector\"/>"
						+ "<test_selector info_category=\"DEF\" syllabus=\"AUL\" standard=\"T00\" name=\"" + test
						+ "\" arg1=\"" + (test.equals("TEST_DB_VIEW") ? "UserAccountsDbTable,RollNumber" : "false") + "\"/>");
		File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "content");
		FileUtils.writeStringToFile(new File(dir, "_cfg/ezPrismConfig.xml"), config, StandardCharsets.UTF_8);
		return dir;
	}

	@Test
	public void selectorRunsTheConfiguredTest() throws Exception
	{
		AppStart.grantPermissions();
		// Shared storage is mounted, as on a device (the captures are written there).
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AppStart.copyContent(selectorContent(test));
		AppStart.launch(AppStart.launcherIntent());
		Intent next = AppStart.nextStarted(20000);
		assertEquals(PKG + "SHOW_DEBUG_SELECTOR", next.getAction());
		Activity selector = AppStart.launch(next).get();
		assertEquals(TestSelectorActivity.class, selector.getClass());

		Intent started = AppStart.nextStarted(2000);
		if (action == null)
		{
			assertNull(started);
			String text = ((TextView) selector.findViewById(R.id.defaultTextView)).getText().toString();
			assertTrue(text, text.contains("HTML test"));
			return;
		}
		assertNotNull(started);
		assertEquals(action, started.getAction());
		if (test.equals("TEST_DB_VIEW"))
			assertEquals("UserAccountsDbTable", started.getStringExtra("DB_TABLE_NAME"));
		if (screen != null)
			assertEquals(screen, AppStart.launch(started).get().getClass().getName());
	}
}

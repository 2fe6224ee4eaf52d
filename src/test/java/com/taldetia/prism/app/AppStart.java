package com.taldetia.prism.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import app.prism.database.UserDbHelper;

import com.taldetia.ezandroidlib.apputils.EzAppRelatedUtils;
import com.taldetia.ezprism.scskkamkt.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Starts the app under Robolectric as a launcher does, and follows each screen it opens, saving
 * each one as a PNG under target/screens/; as a user, the first listed user logs in and opens study,
 * the first subject and its first chapter. Run: mvn -q test -Dtest=AppStart
 * With -Dapp.content=DIR, the files of DIR are copied into the app's files dir first (where a
 * mentor update puts content: _cd/, _cfg/); -Dapp.log=true prints the app's log. Tests use its steps
 * to reach the screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart
{
	/** Grants the manifest's permissions, as an installer and a user in Settings would. */
	public static void grantPermissions() throws Exception
	{
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
		shadowOf(app).grantPermissions(info.requestedPermissions);
	}

	/**
	 * Copies the files of a folder into the app's files dir before the start, with the update
	 * record a mentor update leaves, so that the start keeps them rather than unpacking its bundle.
	 */
	public static void copyContent(File dir) throws IOException
	{
		if (dir != null && dir.isDirectory())
		{
			FileUtils.copyDirectory(dir, RuntimeEnvironment.getApplication().getExternalFilesDir(null));
			recordContentUpdate(dir.getName(), "");
		}
	}

	/** Writes the record a mentor content update leaves in the user database. */
	public static void recordContentUpdate(String packages, String standards)
	{
		EzPrismApp app = (EzPrismApp) RuntimeEnvironment.getApplication();
		UserDbHelper user = new UserDbHelper(app, false);
		user.addDeviceUpdateInfo("2026-12-01 10:00:00.000", EzAppRelatedUtils.eEzAppUpdateTypes.OverTheAir.getUpdateType(), true,
				packages, app.getAppCode().name(), "0", app.getAppVersion(), standards, true);
		user.close2();
	}

	/** Builds the activity an intent resolves to, as the system starts it. */
	public static ActivityController<? extends Activity> launch(Intent intent) throws Exception
	{
		Application app = RuntimeEnvironment.getApplication();
		ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
		if (info == null)
			throw new IllegalStateException("No activity for " + intent);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
		intent.setClassName(app, info.activityInfo.name);
		return Robolectric.buildActivity(cls, intent).setup();
	}

	/** The launcher intent of the manifest. */
	public static Intent launcherIntent()
	{
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return intent != null ? intent : new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
	}

	/** Runs the main looper and the background tasks until the app starts its next screen, or the time runs out. */
	public static Intent nextStarted(long timeoutMs) throws InterruptedException
	{
		Application app = RuntimeEnvironment.getApplication();
		long end = System.currentTimeMillis() + timeoutMs;
		while (System.currentTimeMillis() < end)
		{
			ShadowLooper.idleMainLooper();
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null)
				return next;
			Thread.sleep(20);
		}
		return null;
	}

	/** Draws an activity's window at a tablet size into a PNG. */
	public static void saveScreen(Activity activity, File png) throws IOException
	{
		View root = activity.getWindow().getDecorView();
		int w = 1280, h = 800;
		root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, w, h);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** A user's step towards reading: the first user logs in, opens study, the first subject and its first chapter. */
	private static void study(Activity screen)
	{
		ListView list = (ListView) screen.findViewById(R.id.listViewId);
		if (screen instanceof EzPrismLoginScreenActivity && list.getCount() > 0)
			list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0);
		else if (screen instanceof EzPrismHomeScreenActivity)
			ScreenWalk.click(screen, R.id.studyIconId);
		else if ((screen instanceof SubjectSelectionActivity || screen instanceof ChapterSelectionActivity) && list.getCount() > 0)
			ScreenWalk.tapRow(screen, null);
	}

	/** A new start on the files the last one left, as after the app's process ended: a new Application on the same files dir. */
	public static EzPrismApp restart()
	{
		EzPrismApp first = (EzPrismApp) RuntimeEnvironment.getApplication();
		first.closeApp();
		EzPrismApp second = new EzPrismApp();
		ReflectionHelpers.callInstanceMethod(Application.class, second, "attach", ClassParameter.from(Context.class, first.getBaseContext()));
		RuntimeEnvironment.application = second;
		RuntimeEnvironment.setApplicationSupplier(() -> second);
		second.onCreate();
		PrismBaseActivity.prismApp = null;
		return second;
	}

	/**
	 * Starts from the launcher and follows the screens the app opens, taking a user's steps towards
	 * reading, until a screen of the class opens; returns the last screen. Each screen is saved as a
	 * PNG in the folder, if one is given.
	 */
	public static Activity walk(Class<? extends Activity> until, File dir) throws Exception
	{
		List<String> shown = new ArrayList<>();
		Intent intent = launcherIntent();
		Activity screen = null;
		for (int i = 0; intent != null && i < 10; i++)
		{
			screen = launch(intent).get();
			ShadowLooper.idleMainLooper();
			ScreenWalk.settle();
			shown.add(screen.getClass().getSimpleName());
			if (dir != null)
				saveScreen(screen, new File(dir, i + "_" + shown.get(i) + ".png"));
			if (until.isInstance(screen))
				break;
			study(screen);
			intent = nextStarted(20000);
		}
		System.out.println("Screens shown: " + shown + (dir != null ? " (PNGs in " + dir + ")" : ""));
		return screen;
	}

	@Test
	public void start() throws Exception
	{
		if (Boolean.getBoolean("app.log"))
			ShadowLog.stream = System.out;
		grantPermissions();
		String content = System.getProperty("app.content");
		copyContent(content == null ? null : new File(content));
		walk(TopicActivity.class, new File("target/screens"));
		shadowOf(Looper.getMainLooper()).idle();
	}
}

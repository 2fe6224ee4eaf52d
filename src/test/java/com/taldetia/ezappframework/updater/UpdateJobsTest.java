package com.taldetia.ezappframework.updater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.p2p.WifiP2pGroup;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Looper;
import android.widget.ListView;

import com.taldetia.ezappframework.AppStringResourceIds;
import com.taldetia.ezappframework.util.LocalStorageUtils;
import app.crypto.CryptoManager;
import com.taldetia.eTutor.common.utils.eTutorCommonConstants;
import com.taldetia.ezprism.scskkamkt.R;
import com.taldetia.prism.app.AppStart;
import com.taldetia.prism.app.ChapterSelectionActivity;
import com.taldetia.prism.app.EzPrismApp;
import com.taldetia.prism.app.EzPrismUpdateReceiveActivity;
import com.taldetia.prism.app.PrismBaseActivity;
import com.taldetia.prism.app.ScreenWalk;
import com.taldetia.standin.MentorDeviceStandIn;
import com.taldetia.standin.MentorSessionPeer;
import com.taldetia.standin.UpdateServerStandIn;
import com.taldetia.weblib.EzLinkPacketBase;
import com.taldetia.weblib.ezMentorLinkProtocol.EzMentorLinkPacket;

import java.io.File;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The update jobs: the app's update screen (EzPrismUpdateReceiveActivity, started by its action
 * with the extras the update menu sends) against the stand-ins of the update server and the
 * mentor device on loopback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MentorP2pShadow.class)
public class UpdateJobsTest
{
	public static final String UPDATE = "com.taldetia.ezprism.scskkamkt.EZPRISM_UPDATE";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void forgetLastApp() throws Exception
	{
		PrismBaseActivity.prismApp = null;
		org.apache.commons.lang3.reflect.FieldUtils.writeStaticField(EzPrismUpdateReceiveActivity.class, "prismApp", null, true);
	}

	/** The screen the start opened (the login screen). */
	static Intent login;

	/** Starts the app from its launcher to the login screen; with a server address, writes it into the config the app reads. */
	static EzPrismApp startApp(String serverAddr) throws Exception
	{
		AppStart.grantPermissions();
		AppStart.launch(AppStart.launcherIntent());
		login = AppStart.nextStarted(20000);
		assertNotNull("the app does not start", login);
		// let the start-up's background work finish before the test touches the user DB
		java.util.concurrent.ThreadPoolExecutor tasks = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
		runUntil(() -> tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty(), 10000);
		if (serverAddr != null)
		{
			File file = new File(LocalStorageUtils.getBaseDir(), "_cfg/ezPrismConfig.xml");
			FileUtils.writeStringToFile(file, config(serverAddr), StandardCharsets.UTF_8);
			((EzPrismApp) RuntimeEnvironment.getApplication()).readConfigFile(file);
		}
		return (EzPrismApp) RuntimeEnvironment.getApplication();
	}

	/** The app's bundled config with the update server's address. */
	public static String config(String serverAddr) throws Exception
	{
		String xml = FileUtils.readFileToString(new File("src/main/bundle/_cfg/ezPrismConfig.xml"), StandardCharsets.UTF_8);
		return xml.replace("</ezPrismConfig>", "    <ota_update server_addr=\"" + serverAddr + "\"/>\n</ezPrismConfig>");
	}

	/** Runs the main looper (advancing its clock) until the condition holds or the time runs out. */
	public static boolean runUntil(BooleanSupplier done, long timeoutMs) throws InterruptedException
	{
		long end = System.currentTimeMillis() + timeoutMs;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end)
		{
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(10);
		}
		return done.getAsBoolean();
	}

	public static Activity runUpdate(Intent intent) throws Exception
	{
		ActivityController<? extends Activity> screen = AppStart.launch(intent);
		Activity activity = screen.get();
		assertEquals(EzPrismUpdateReceiveActivity.class, activity.getClass());
		assertTrue("the update does not end", runUntil(activity::isFinishing, 30000));
		return activity;
	}

	public static int finalMessage(Activity activity)
	{
		Intent result = shadowOf(activity).getResultIntent();
		assertNotNull(result);
		return result.getIntExtra("UPDATE_COMPLETE_STATUS", -1);
	}

	/** The folder the stand-in serves: a content DB and a config file naming the server. */
	File contentFolder() throws Exception
	{
		File dir = tmp.newFolder("serve");
		File cfg = new File(dir, "_cfg/ezPrismConfig.xml");
		FileUtils.writeStringToFile(cfg, config("http://127.0.0.1"), StandardCharsets.UTF_8);
		app.prism.database.ContentDbFixture.create(RuntimeEnvironment.getApplication());
		File db = RuntimeEnvironment.getApplication().getDatabasePath("DEFAULT05ec");
		try (android.database.sqlite.SQLiteDatabase content = android.database.sqlite.SQLiteDatabase.openDatabase(db.getPath(), null, 0))
		{
			content.execSQL("UPDATE IcSyStDbTable SET Standard = 'Fifth'");
		}
		FileUtils.copyFile(db, new File(dir, "_cd/DEFAULT05ec"));
		return dir;
	}

	@Test
	public void updateFromServer() throws Exception
	{
		EzPrismApp app = startApp("http://127.0.0.1");
		MentorSessionPeer.Options opt = new MentorSessionPeer.Options();
		opt.contentDir = contentFolder();
		// The mentor's lesson plan, an encrypted CSV table: the bundled standard's chapter 1 released on 2026-12-20
		String plan = "\"InfoCategory\",\"Syllabus\",\"Standard\",\"IcSyStId\",\"SubjectTitle\",\"SubjectId\",\"ChapterTitle\",\"ChapterId\",\"ChapterReleaseDate\"\n"
				+ "\"India\",\"Karnataka State\",\"Fifth\",\"20105\",\"ವಿಜ್ಞಾನ\",\"1\",\"ಬೆಳಕು\",\"1\",\"2026-12-20\"\n";
		File table = new File(opt.contentDir, "_dtdl/_ezmcrd");
		table.getParentFile().mkdirs();
		CryptoManager.encryptStreamToFile(new java.io.ByteArrayInputStream(plan.getBytes(StandardCharsets.UTF_8)), table,
				eTutorCommonConstants.eTutorDataType.ezMentor, "ChaptersReleaseDatesDbTable");
		try (UpdateServerStandIn server = new UpdateServerStandIn(opt))
		{
			// the user picks "update from server" in the login screen's options and confirms
			Activity loginScreen = AppStart.launch(login).get();
			loginScreen.findViewById(com.taldetia.ezappframework.ViewIds.optionsBtnId).performClick();
			android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
			android.view.MenuItem item = menu.getMenu().findItem(com.taldetia.ezappframework.ViewIds.update_from_server_menu_id);
			assertTrue(item.isVisible());
			shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(item);
			shadowOf(app).getLatestPopupWindow().getContentView().findViewById(com.taldetia.ezappframework.ViewIds.posButton).performClick();
			Intent update = AppStart.nextStarted(2000);
			assertEquals(UPDATE, update.getAction());
			assertTrue(update.getBooleanExtra("UPDATE_FROM_SERVER", false));
			Activity screen = runUpdate(update);
			MentorSessionPeer session = server.session();
			assertEquals(app.getDeviceIdentifier(), session.studentId);
			// intro, four acknowledged files, the user list (none active) and the progress report asked and answered
			assertEquals(java.util.Arrays.asList("AcceptPackage", "Acknowledge", "Acknowledge", "Acknowledge", "Acknowledge", "EndOfData", "AcceptPackage"),
					session.requestsReceived);
			assertNotNull(session.progressReport);
			assertTrue(session.isEnded());
			// the expiry date the server gave is the app's now
			assertEquals("2099-12-31", app.getDatabase().getAppExpDate());
			assertEquals(AppStringResourceIds.updateCompletedStrId, finalMessage(screen));
			assertTrue(new File(LocalStorageUtils.getBaseDir(), "_cd/DEFAULT05ec").isFile());
			assertTrue(new File(LocalStorageUtils.getBaseDir(), "_cfg/ezPrismConfig.xml").isFile());
			// the new content is readable where the app reads content, as its next start attaches it
			assertTrue(app.getDbHelper().attachContentDatabase(false, "DEF", "AUL", "T05"));
			assertEquals(2, app.getDbHelper().getSubjects().size());
		}
		// After the restart the chapter list's lesson plan shows the chapter's release date
		AppStart.restart();
		Activity chapters = AppStart.walk(ChapterSelectionActivity.class, null);
		chapters.findViewById(R.id.lessonPlanButtonId).performClick();
		android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull("no lesson plan shown", popup);
		String shown = ScreenWalk.texts(popup.getContentView());
		assertTrue(shown, shown.contains("ಬೆಳಕು 20-12-2026"));
	}

	@Test
	public void updateFromMentorOverWifiDirect() throws Exception
	{
		startApp(null);
		MentorSessionPeer.Options opt = new MentorSessionPeer.Options();
		opt.contentDir = contentFolder();
		try (MentorDeviceStandIn mentor = new MentorDeviceStandIn(opt))
		{
			Activity screen = runMentorUpdate();
			assertEquals(java.util.Arrays.asList("AcceptPackage", "Acknowledge", "Acknowledge", "Acknowledge", "EndOfData", "AcceptPackage"),
					mentor.session().requestsReceived);
			assertEquals(AppStringResourceIds.updateCompletedStrId, finalMessage(screen));
			assertTrue(new File(LocalStorageUtils.getBaseDir(), "_cd/DEFAULT05ec").isFile());
		}
	}

	/** Starts a mentor update over Wi-Fi Direct, as the system and the user take it to the TCP exchange, and runs it to its end. */
	static Activity runMentorUpdate() throws Exception
	{
		ActivityController<? extends Activity> controller = AppStart.launch(new Intent(UPDATE).putExtra("UPDATE_FORCE_FULL", false)
				.putExtra("UPDATE_FROM_SERVER", false).putExtra("UPDATE_USING_HOTSPOT", false));
		Activity screen = controller.get();
		// the system reports the mentor found; the user long-presses it in the list
		assertTrue("no mentor list", runUntil(() -> {
			screen.sendBroadcast(new Intent(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION));
			return ShadowAlertDialog.getLatestAlertDialog() != null;
		}, 5000));
		ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
		list.getAdapter().getView(0, null, list).performLongClick();
		// the group forms with the mentor as owner on this machine
		WifiP2pManager manager = (WifiP2pManager) screen.getSystemService(android.content.Context.WIFI_P2P_SERVICE);
		WifiP2pManager.Channel channel = MentorP2pShadow.channel;
		WifiP2pInfo info = new WifiP2pInfo();
		info.groupFormed = true;
		info.groupOwnerAddress = InetAddress.getLoopbackAddress();
		shadowOf(manager).setConnectionInfo(channel, info);
		WifiP2pGroup group = new WifiP2pGroup();
		group.setOwner(MentorP2pShadow.mentor());
		shadowOf(manager).setGroupInfo(channel, group);
		screen.sendBroadcast(new Intent(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION).putExtra(WifiP2pManager.EXTRA_NETWORK_INFO,
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, 13, 0, true, NetworkInfo.State.CONNECTED)));
		assertTrue("the update does not end", runUntil(screen::isFinishing, 30000));
		return screen;
	}

	@Test
	public void mentorCommandsAndUserDb() throws Exception
	{
		EzPrismApp app = startApp(null);
		// the user DB a mentor pushes back: this device's own export, with a mark
		app.saveCriticalInfo("SchoolName", "Pushed School");
		File pushed = new File(app.exportUserDb());
		app.saveCriticalInfo("SchoolName", "Old School");
		MentorSessionPeer.Options opt = new MentorSessionPeer.Options();
		opt.contentDir = contentFolder();
		FileUtils.copyFile(pushed, new File(opt.contentDir, "_ud/" + pushed.getName()));
		pushed.delete();
		opt.askUserDb = true;
		opt.outDir = tmp.newFolder("uploaded");
		opt.commands.add(java.util.Arrays.asList("CriticalInfo", "SchoolIndex", "42"));
		opt.commands.add(java.util.Arrays.asList("IncrUpdate"));
		opt.commands.add(java.util.Arrays.asList("AllowDateChange", "2000-01-01 10:00:00"));
		opt.commands.add(java.util.Arrays.asList("DeleteContent", "DEFAULT00ec", "_ui"));
		opt.commands.add(java.util.Arrays.asList("EzTabUserDbReset", "2000-06-01"));
		opt.commands.add(java.util.Arrays.asList("EzTabUnlockDevice"));
		try (MentorDeviceStandIn mentor = new MentorDeviceStandIn(opt))
		{
			Activity screen = runMentorUpdate();
			assertEquals(AppStringResourceIds.updateCompletedStrId, finalMessage(screen));
			// the user DB went up encrypted, under _ud
			assertEquals(1, mentor.session().uploadedFiles.size());
			assertTrue(mentor.session().uploadedFiles.get(0).getName().endsWith("enc"));
			// the pushed user DB replaced this one; the critical info came on top
			assertEquals("Pushed School", app.getDatabase().getSubscriptionInfo("SchoolName", null));
			assertEquals("42", app.getDatabase().getSubscriptionInfo("SchoolIndex", null));
			// the clock is far off: the date settings open; the device is unlocked
			Intent settings = shadowOf(app).getNextStartedActivity();
			assertEquals(android.provider.Settings.ACTION_DATE_SETTINGS, settings.getAction());
			assertTrue(com.taldetia.ezandroidlib.apputils.EzAppRelatedUtils.isSkipFlagSet());
		}
	}

	/** A request the app does not know gets UnknownRequest and the session goes on; UpdateNotPossible ends it; a reply under another id stops it. */
	@Test
	public void protocolErrorPaths() throws Exception
	{
		startApp("http://127.0.0.1");
		Intent update = new Intent(UPDATE).putExtra("UPDATE_FORCE_FULL", true).putExtra("UPDATE_FROM_SERVER", true);
		File served = contentFolder();
		MentorSessionPeer.Options opt = new MentorSessionPeer.Options();
		opt.contentDir = served;
		opt.extraRequests.add("SyncClock");
		try (UpdateServerStandIn server = new UpdateServerStandIn(opt))
		{
			Activity screen = runUpdate(new Intent(update));
			assertEquals(java.util.Arrays.asList("SyncClock"), server.session().unknownReplies);
			assertEquals(AppStringResourceIds.updateCompletedStrId, finalMessage(screen));
		}

		opt = new MentorSessionPeer.Options();
		opt.appCode = "EzMentor";
		try (UpdateServerStandIn server = new UpdateServerStandIn(opt))
		{
			Activity screen = runUpdate(new Intent(update));
			assertEquals(AppStringResourceIds.appReinstallTextId, finalMessage(screen));
		}

		FileUtils.deleteDirectory(new File(LocalStorageUtils.getBaseDir(), "_cd"));
		opt = new MentorSessionPeer.Options();
		opt.contentDir = served;
		opt.replyId = "another-mentor";
		try (UpdateServerStandIn server = new UpdateServerStandIn(opt))
		{
			ActivityController<? extends Activity> controller = AppStart.launch(new Intent(update));
			runUntil(() -> false, 2000);
			assertEquals(java.util.Arrays.asList("AcceptPackage", "Acknowledge"), server.session().requestsReceived);
			assertTrue(!controller.get().isFinishing());
			assertTrue(!new File(LocalStorageUtils.getBaseDir(), "_cd/DEFAULT05ec").exists());
			controller.pause().stop().destroy();
		}
	}

	/** Packet streams read only the classes that packets carry: an object of another class is refused, from a stream and from the mentor's socket. */
	@Test
	public void packetsOfOtherClassesAreRefused() throws Exception
	{
		java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		EzLinkPacketBase.writeOutputPacket(bytes, new EzMentorLinkPacket("tab", "AcceptPackage", 0, new java.math.BigInteger("7")));
		try
		{
			EzMentorLinkPacket.readInputPacket(new java.io.ByteArrayInputStream(bytes.toByteArray()));
			fail("a packet carrying a BigInteger was read");
		}
		catch (java.io.InvalidClassException expected) { }

		try (java.net.ServerSocket mentor = new java.net.ServerSocket(49100, 1, InetAddress.getLoopbackAddress()))
		{
			new Thread(() -> {
				try (java.net.Socket socket = mentor.accept(); java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(socket.getOutputStream()))
				{
					out.writeObject(new java.math.BigInteger("7"));
					out.flush();
					Thread.sleep(1000);
				}
				catch (Exception e) { }
			}).start();
			com.taldetia.ezappframework.net.tcp.TcpSocketHelper helper = new com.taldetia.ezappframework.net.tcp.TcpSocketHelper();
			helper.connect(InetAddress.getLoopbackAddress());
			try
			{
				helper.receive();
				fail("a BigInteger was read from the socket");
			}
			catch (java.io.InvalidClassException expected) { }
			helper.close();
		}
	}

	/** The school edition (device manager on) joins the mentor's hotspot: the user gives its SSID and password, Wi-Fi connects, the DHCP server is the mentor. */
	@Test
	public void updateFromMentorOverHotspot() throws Exception
	{
		EzPrismApp app = startApp(null);
		org.apache.commons.lang3.reflect.FieldUtils.writeField(app, "deviceManagerEnabled", true, true);
		MentorSessionPeer.Options opt = new MentorSessionPeer.Options();
		opt.contentDir = contentFolder();
		try (MentorDeviceStandIn mentor = new MentorDeviceStandIn(opt))
		{
			Activity screen = AppStart.launch(new Intent(UPDATE).putExtra("UPDATE_FORCE_FULL", false)
					.putExtra("UPDATE_FROM_SERVER", false).putExtra("UPDATE_USING_HOTSPOT", true)).get();
			assertTrue("no Wi-Fi prompt", runUntil(() -> shadowOf(app).getLatestPopupWindow() != null, 5000));
			android.view.View prompt = shadowOf(app).getLatestPopupWindow().getContentView();
			((android.widget.EditText) prompt.findViewById(com.taldetia.ezappframework.ViewIds.firstFieldTextId)).setText("ezMentor-standin");
			((android.widget.EditText) prompt.findViewById(com.taldetia.ezappframework.ViewIds.secondFieldTextId)).setText("secret12");
			prompt.findViewById(com.taldetia.ezappframework.ViewIds.posButton).performClick();
			// the station joins; the hotspot's DHCP server is the mentor on this machine
			android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) app.getSystemService(android.content.Context.WIFI_SERVICE);
			android.net.DhcpInfo dhcp = new android.net.DhcpInfo();
			dhcp.serverAddress = 0x0100007f; // 127.0.0.1, low byte first
			shadowOf(wifi).setDhcpInfo(dhcp);
			NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
			shadowOf((android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI, connected);
			app.sendBroadcast(new Intent(android.net.wifi.WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(android.net.wifi.WifiManager.EXTRA_NETWORK_INFO, connected));
			assertTrue("the update does not end", runUntil(screen::isFinishing, 30000));
			assertEquals(AppStringResourceIds.updateCompletedStrId, finalMessage(screen));
			assertTrue(new File(LocalStorageUtils.getBaseDir(), "_cd/DEFAULT05ec").isFile());
			assertEquals("ezMentor-standin", app.getAppTag());
		}
	}
}

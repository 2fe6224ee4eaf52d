package com.taldetia.prism.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ListView;
import android.widget.PopupWindow;


import com.taldetia.eTutor.common.database.ezPrismDbTables.ChaptersReleaseDatesDbTableParams;
import com.taldetia.ezappframework.customwidgets.CustomListView;
import com.taldetia.ezprism.scskkamkt.R;
import com.taldetia.prism.app.customviews.MultipleChoiceView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

/**
 * Puts content for one standard (IN/CB/T08: English with two chapters of topics and questions, an
 * NMMS subject with two chapters of questions, a glossary, a lesson plan, user icons) and its config
 * in the app's files dir as a mentor content update leaves them (with its OTA update record, so the
 * bundled content is not unpacked over it), starts the app from the launcher and walks login → home;
 * and the steps the screen tests share.
 */
public final class ScreenWalk
{
	static final String PKG = "com.taldetia.ezprism.scskkamkt.";

	/** A multiple-choice question (as the content tool writes them): the sun gives light. */
	static final String MC = "<QATypeMC Marks=\"1\" AveTimeNeeded=\"30\"><Question><![CDATA[<html><body><p>Which gives light?</p></body></html>]]></Question>"
			+ "<QaTable><![CDATA[<table tabletype=\"QaMcTable\" numrows=\"3\" numcolumns=\"2\"><tr><td rowindex=\"0\" colindex=\"0\">Choice</td><td rowindex=\"0\" colindex=\"1\">Right</td></tr>"
			+ "<tr><td rowindex=\"1\" colindex=\"0\">Moon</td><td rowindex=\"1\" colindex=\"1\"><input type=\"checkbox\"/></td></tr>"
			+ "<tr><td rowindex=\"2\" colindex=\"0\">Sun</td><td rowindex=\"2\" colindex=\"1\"><input type=\"checkbox\" checked=\"checked\"/></td></tr></table>]]></QaTable></QATypeMC>";

	/** Chapter 1 "Light": a chapter topic, two topics (one with a picture that is missing) and an exercise; chapter 2 "Sound": one topic. */
	static final String CHAPTER1 = "<Chapter ID=\"1\"><ChapterTitle>Light</ChapterTitle><ChapterDescription>&lt;p&gt;About light&lt;/p&gt;</ChapterDescription>"
			+ "<Topic ID=\"11\"><TopicTitle>Shadows</TopicTitle><TopicDescription>&lt;p&gt;The sun makes shadows of trees.&lt;/p&gt;</TopicDescription></Topic>"
			+ "<Topic ID=\"12\"><TopicTitle>Mirrors</TopicTitle><TopicDescription>&lt;p&gt;A mirror reflects light.&lt;/p&gt;&lt;p&gt;&lt;img type=\"image\" src=\"mirror.png\"/&gt;&lt;/p&gt;</TopicDescription></Topic>"
			+ "<Topic ID=\"5\"><TopicTitle>Exercise</TopicTitle><TopicDescription>&lt;p&gt;Answer these.&lt;/p&gt;</TopicDescription>" + MC + "</Topic>"
			+ "</Chapter>";
	static final String CHAPTER2 = "<Chapter ID=\"2\"><ChapterTitle>Sound</ChapterTitle><ChapterDescription>&lt;p&gt;About sound&lt;/p&gt;</ChapterDescription>"
			+ "<Topic ID=\"11\"><TopicTitle>Echo</TopicTitle><TopicDescription>&lt;p&gt;Sound comes back.&lt;/p&gt;</TopicDescription></Topic></Chapter>";

	/** Writes the content, the config and the update record; grants the permissions; the TTS engine reports ready. */
	static void prepareContent() throws Exception
	{
		AppStart.grantPermissions();
		// A text-to-speech engine with a voice installed, which reports its start to the app
		Voice voice = new Voice("en-IN", Locale.ENGLISH, Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, false, Collections.<String>emptySet());
		ShadowTextToSpeech.addVoice(voice);
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		tts.setVoice(voice);
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		File base = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
		File cd = new File(base, "_cd/INCBT08ec");
		cd.getParentFile().mkdirs();
		cd.delete();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(cd, null);
		String schema = FileUtils.readFileToString(new File("src/main/assets/sql/content_schema.sql"), StandardCharsets.UTF_8)
				.replaceAll("(?m)^--.*$", "");
		for (String statement : schema.split(";\\s*\n"))
		{
			if (!statement.trim().isEmpty())
				db.execSQL(statement);
		}
		db.execSQL("INSERT INTO IcSyStDbTable VALUES (108, 1, 'India', 'IN', 1, 'CBSE', 'CB', 1, '', '', '', '', 'English', 8, 'Eighth', 'T08')");
		db.execSQL("INSERT INTO SubjectsDbTable VALUES (11, 108, 3, 'English', 'ENG', ''), (12, 108, 4, 'NMMS SAT', 'NMS', '')");
		db.execSQL("INSERT INTO ChaptersDbTable VALUES (100, 11, 0, 'English', '', NULL)");
		db.execSQL("INSERT INTO ChaptersDbTable VALUES (101, 11, 1, 'Light', '', ?)", new Object[] {CHAPTER1.getBytes(StandardCharsets.UTF_8)});
		db.execSQL("INSERT INTO ChaptersDbTable VALUES (102, 11, 2, 'Sound', '', ?)", new Object[] {CHAPTER2.getBytes(StandardCharsets.UTF_8)});
		db.execSQL("INSERT INTO ChaptersDbTable VALUES (201, 12, 1, 'Physics', '', NULL), (202, 12, 2, 'Biology', '', NULL)");
		db.execSQL("INSERT INTO TopicLocationDbTable VALUES (1, 1000, 100, 0, 'English'), (2, 1010, 101, 0, 'Light'), (7, 2010, 201, 0, 'Physics'), (8, 2020, 202, 0, 'Biology'),"
				+ " (3, 1011, 101, 11, 'Shadows'), (4, 1012, 101, 12, 'Mirrors'), (5, 1015, 101, 5, 'Exercise'), (6, 1021, 102, 11, 'Echo')");
		db.execSQL("INSERT INTO HintsInChapterDbTable (HintID, HintText, IcSyStSubChaptId) VALUES ('5', 'Look at the sky', 101)");
		int[][] at = {{101, 1010}, {101, 1011}, {101, 1015}, {102, 1021}, {201, 2010}, {202, 2020}};
		for (int i = 0; i < at.length; i++)
		{
			db.execSQL("INSERT INTO QuestionBankDbTable VALUES (?, ?, ?, 'QATypeMC', 'Beginner', 'Expert', 30, 1, 0, 0, ?)",
					new Object[] {i + 1, at[i][0], at[i][1], MC});
		}
		db.close();

		// The glossary database of the category and syllabus (attached as "aux")
		File auxFile = new File(base, "_cd/INCBAUXec");
		auxFile.delete();
		SQLiteDatabase aux = SQLiteDatabase.openOrCreateDatabase(auxFile, null);
		aux.execSQL("CREATE TABLE GlossaryincbengDbTable (GlossaryId INTEGER PRIMARY KEY AUTOINCREMENT, WordVariant TEXT UNIQUE,"
				+ " Word TEXT, Definition TEXT, LowestStdCode TEXT, HighestStdCode TEXT, MinKqLevel TEXT, MaxKqLevel TEXT, BitFlags INTEGER)");
		aux.execSQL("INSERT INTO GlossaryincbengDbTable (WordVariant, Word, Definition, LowestStdCode, HighestStdCode, MinKqLevel, MaxKqLevel, BitFlags)"
				+ " VALUES ('shadows', 'shadow', 'A dark shape made when light is blocked', '01', '12', 'Beginner', 'Expert', 6)");
		aux.close();

		String config = FileUtils.readFileToString(new File("src/main/bundle/_cfg/ezPrismConfig.xml"), StandardCharsets.UTF_8)
				.replace("info_category=\"IN\" syllabus=\"KS\" standard=\"T05\"", "info_category=\"IN\" syllabus=\"CB\" standard=\"T08\"")
				.replace("standards_supported value=\"T05\"", "standards_supported value=\"T08\"");
		FileUtils.writeStringToFile(new File(base, "_cfg/ezPrismConfig.xml"), config, StandardCharsets.UTF_8);

		// The user icons a mentor update copies (_ui)
		File icon = new File(base, "_ui/u1.png");
		icon.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(icon))
		{
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		// The record a mentor content update leaves for the standard it brought
		AppStart.recordContentUpdate("INCBT08ec", "T08");

		// The lesson plan a mentor update brings: the release date of chapter Light
		SQLiteDatabase userDb = SQLiteDatabase.openDatabase(new File(base, "_ud/et").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		userDb.execSQL(ChaptersReleaseDatesDbTableParams.getCreateTableSql());
		userDb.execSQL("INSERT INTO " + ChaptersReleaseDatesDbTableParams.chaptersReleaseDatesTableName
				+ " VALUES ('India', 'CBSE', 'Eighth', 108, 'English', 3, 'Light', 1, '2026-12-20')");
		userDb.close();
	}

	/** Launches what the intent names and returns the screen. */
	static Activity open(Intent intent) throws Exception
	{
		assertNotNull("no next screen", intent);
		ActivityController<? extends Activity> screen = AppStart.launch(intent);
		ShadowLooper.idleMainLooper();
		return screen.get();
	}

	/** The next screen the app starts; checks its action. */
	static Activity next(String action) throws Exception
	{
		Intent intent = AppStart.nextStarted(20000);
		assertNotNull("no screen after " + action, intent);
		assertEquals(PKG + action, intent.getAction());
		return open(intent);
	}

	/** Taps the row of the screen's list whose label starts with the text. */
	static void tapRow(Activity screen, String label)
	{
		ListView list = (ListView) screen.findViewById(R.id.listViewId);
		for (int i = 0; i < list.getCount(); i++)
		{
			if (label == null || ((CustomListView.ListItem) list.getItemAtPosition(i)).getLabel().startsWith(label))
			{
				list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
				return;
			}
		}
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++)
			rows.append(" [").append(((CustomListView.ListItem) list.getItemAtPosition(i)).getLabel()).append(']');
		throw new AssertionError("no row " + label + " among" + rows);
	}

	/** Content, start, login screen, long tap on the first user (the plain home screen): the home screen. */
	static Activity toHome() throws Exception
	{
		prepareContent();
		AppStart.launch(AppStart.launcherIntent());
		Activity login = next("SHOW_LOGIN_SCREEN");
		ListView users = (ListView) login.findViewById(R.id.listViewId);
		assertNotNull(users);
		View row = users.getAdapter().getView(0, null, users);
		users.getOnItemLongClickListener().onItemLongClick(users, row, 0, 0);
		return next("SHOW_HOME_SCREEN");
	}

	/** From the home screen, study: subject English, chapter Light; the topic screen, loaded. */
	static Activity toLightTopic() throws Exception
	{
		Activity home = toHome();
		click(home, R.id.studyIconId);
		tapRow(next("SHOW_SUBJECT_LIST"), "English");
		tapRow(next("SHOW_CHAPTER_LIST"), "Light");
		Activity topic = next("SHOW_TOPIC");
		settle();
		return topic;
	}

	/** Lets the screen's background tasks and delayed messages run. */
	static void settle() throws InterruptedException
	{
		for (int i = 0; i < 25; i++)
		{
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
	}

	/** The texts a view shows, in order. */
	public static String texts(View view)
	{
		if (view instanceof TextView)
			return ((TextView) view).getText() + " ";
		StringBuilder all = new StringBuilder();
		if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				all.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return all.toString();
	}

	static String question(Activity quiz) throws Exception
	{
		settle();
		// Without the hint and narration icons (image spans)
		return ((TextView) quiz.findViewById(R.id.qtextView)).getText().toString().replace('\uFFFC', ' ').trim();
	}

	/** Goes next through the quiz's questions (the content's, and those made from the glossary) until one reads the text. */
	static boolean reaches(Activity quiz, String text) throws Exception
	{
		for (int i = 0; i < 10 && popup() == null; i++)
		{
			if (question(quiz).equals(text))
				return true;
			click(quiz, R.id.qNextButton);
		}
		return false;
	}

	/** Quiz mode → English → chapter Light → start; ticks "Sun" where offered and goes next until the quiz asks to end, and ends it. Returns the questions shown. */
	/** The quiz screen that playChapterQuiz played. */
	static Activity lastQuiz;

	static List<String> playChapterQuiz(Activity home) throws Exception
	{
		click(home, R.id.testIconId);
		tapRow(next("SHOW_SUBJECT_LIST"), "English");
		tapRow(next("SHOW_CHAPTER_LIST"), "Light");
		confirm();
		Intent play = AppStart.nextStarted(2000);
		assertEquals("Quiz", play.getStringExtra("DEVICE_TEST_TYPE"));
		// A fixed seed for the quiz's random draws (three tries per question), so that each question is drawn
		Activity quiz = lastQuiz = open(play.putExtra("RAND_SEED", 3L));
		// The quiz runs for the time it is started with (seconds)
		int seconds = play.getIntExtra("TEST_TIME", 900);
		assertEquals(String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60),
				((TextView) quiz.findViewById(R.id.quiz_time_view)).getText().toString());
		List<String> shown = new ArrayList<>();
		for (int q = 0; q < 20 && popup() == null; q++)
		{
			shown.add(question(quiz));
			// Choices are boxes (a button, then the label) in random order
			View view = ((ViewGroup) quiz.findViewById(R.id.qll_view)).getChildAt(2);
			for (int c = 0; view instanceof MultipleChoiceView && c < ((ViewGroup) view).getChildCount(); c++)
			{
				ViewGroup box = (ViewGroup) ((ViewGroup) view).getChildAt(c);
				if (((TextView) box.getChildAt(1)).getText().toString().trim().equals("Sun"))
					box.getChildAt(0).performClick();
			}
			click(quiz, R.id.qNextButton);
		}
		confirm();
		settle();
		return shown;
	}

	/** The popup (confirmation, choice) on show, or null. */
	static PopupWindow popup()
	{
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return popup != null && popup.isShowing() ? popup : null;
	}

	/** Answers the open confirmation (or popup) with its positive button. */
	static void confirm()
	{
		PopupWindow popup = popup();
		assertNotNull("no confirmation shown", popup);
		popup.getContentView().findViewById(R.id.posButton).performClick();
		ShadowLooper.idleMainLooper();
	}

	static void click(Activity screen, int viewId)
	{
		View v = screen.getWindow().getDecorView().findViewById(viewId);
		assertNotNull("no view " + screen.getResources().getResourceEntryName(viewId), v);
		v.performClick();
		ShadowLooper.idleMainLooper();
	}

	private ScreenWalk()
	{
	}
}

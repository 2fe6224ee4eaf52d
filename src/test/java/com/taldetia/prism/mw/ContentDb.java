/*
 * Test helper that writes a content database and a glossary database under the app's database
 * path, then opens a UserDbHelper over them. create starts each database from a fresh, empty file.
 * open runs the schema script and inserts one system row, one subject with chapter 0 and chapter
 * CHAPTER, a hint and the given questions. It then fills the glossary table and adds learner ROLL
 * with the subject and chapter selected. Callers get the helper ready to query.
 */
package com.taldetia.prism.mw;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.prism.database.UserDbHelper;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;
import org.robolectric.RuntimeEnvironment;

/**
 * Builds a small content database (from the shipped schema) and its glossary database, and opens
 * the user database over them, as the app does after a content update.
 */
class ContentDb
{
	/**
	 * Chapter number stored in ChaptersDbTable and later passed to setChapterById.
	 */
	static final int CHAPTER = 1;
	/**
	 * Roll number of the single learner that open adds.
	 */
	static final int ROLL = 7;

	static SQLiteDatabase create(String fileName) throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		File file = context.getDatabasePath(fileName);
		// The parent folder is created and any earlier file deleted, so every call starts from an
		// empty database.
		file.getParentFile().mkdirs();
		file.delete();
		return SQLiteDatabase.openOrCreateDatabase(file, null);
	}

	/** Content DB "INCB08ec" with subject English, chapter 1, the given questions and hint 5; glossary DB "INCBAUXec"; learner ROLL. */
	static UserDbHelper open(String[][] questions, String[][] glossary) throws Exception
	{
		SQLiteDatabase content = create("INCB08ec");
		String schema = FileUtils.readFileToString(new File("src/main/assets/sql/content_schema.sql"), StandardCharsets.UTF_8);
		// The script is split wherever a semicolon is followed by a line break; pieces left empty
		// once whole -- comment lines are removed are skipped.
		for (String statement : schema.split(";\\s*\\n"))
		{
			if (!statement.replaceAll("(?m)^--.*$", "").trim().isEmpty())
				content.execSQL(statement);
		}
		content.execSQL("INSERT INTO IcSyStDbTable VALUES (108, 1, 'India', 'IN', 1, 'CBSE', 'CB', 1, '', '', '', '', '', 8, 'Eighth', '08')");
		content.execSQL("INSERT INTO SubjectsDbTable VALUES (11, 108, 3, 'English', 'ENG', '')");
		// Chapter 0 is the subject itself, where subject-wide KQ is kept
		content.execSQL("INSERT INTO ChaptersDbTable VALUES (100, 11, 0, 'English', '', NULL)");
		content.execSQL("INSERT INTO TopicLocationDbTable VALUES (0, 1000, 100, 0, 'English')");
		content.execSQL("INSERT INTO ChaptersDbTable VALUES (101, 11, " + CHAPTER + ", 'Light', '', NULL)");
		content.execSQL("INSERT INTO TopicLocationDbTable VALUES (1, 1001, 101, 0, 'Light and shade')");
		content.execSQL("INSERT INTO HintsInChapterDbTable (HintID, HintText, IcSyStSubChaptId) VALUES ('5', 'Look at the sky', 101)");
		for (int i = 0; i < questions.length; i++)
		{
			// Question ids run 1, 2, 3 and so on; each row of questions supplies two bound values
			// placed around the fixed chapter 101 and topic 1001.
			content.execSQL("INSERT INTO QuestionBankDbTable VALUES (?, 101, 1001, ?, 'Beginner', 'Expert', 30, 1, 0, 0, ?)",
					new Object[] {i + 1, questions[i][0], questions[i][1]});
		}
		content.close();

		SQLiteDatabase aux = create("INCBAUXec");
		// The glossary table is created here by hand rather than from the schema script.
		aux.execSQL("CREATE TABLE GlossaryincbengDbTable (GlossaryId INTEGER PRIMARY KEY AUTOINCREMENT, WordVariant TEXT UNIQUE,"
				+ " Word TEXT, Definition TEXT, LowestStdCode TEXT, HighestStdCode TEXT, MinKqLevel TEXT, MaxKqLevel TEXT, BitFlags INTEGER)");
		for (String[] entry : glossary)
		{
			// Each entry binds its three strings in order as variant, word and definition; the
			// remaining columns are fixed.
			aux.execSQL("INSERT INTO GlossaryincbengDbTable (WordVariant, Word, Definition, LowestStdCode, HighestStdCode,"
					+ " MinKqLevel, MaxKqLevel, BitFlags) VALUES (?, ?, ?, '01', '12', 'Beginner', 'Expert', 6)", entry);
		}
		aux.close();

		UserDbHelper db = new UserDbHelper(RuntimeEnvironment.getApplication(), true, "IN", "CB", "08");
		db.addUser("2026-12-16 09:00:00.000", 108, ROLL, "Asha", "F", "Learner", "asha", "");
		db.selectSubject("English");
		db.setChapterById(CHAPTER);
		return db;
	}
}

/*
 * Creates the content database that the user-database tests attach. It deletes any earlier file,
 * runs each statement of the schema script, inserts rows for id 10205 and closes the database. The
 * rows form a chain of keys: one IcSySt row, two subjects, three chapters, three topic locations,
 * one hint and one question.
 */
package app.prism.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Builds a small content database DEF/AUL/T05 from the shipped schema (src/main/assets/sql), where the
 * context's getDatabasePath puts it (under EzPrismApp: the app's content folder, _cd/).
 */
public final class ContentDbFixture {
    static final String IC = "DEF", SY = "AUL", ST = "T05";
    static final int ICSYST_ID = 10205;

    public static void create(Context context) throws Exception {
        // The name comes to DEFAULT05ec, the literal that tests use when they open the file
        // directly.
        File file = context.getDatabasePath(IC + SY + ST + "ec");
        file.getParentFile().mkdirs();
        // Deleting first makes each call start from an empty database, so the inserts never meet
        // earlier rows.
        file.delete();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        String schema = new String(Files.readAllBytes(Paths.get("src/main/assets/sql/content_schema.sql")),
                StandardCharsets.UTF_8).replaceAll("(?m)^--.*$", "");
        // Splits only where a semicolon ends a line, after the comment lines were stripped; blank
        // pieces, such as the text after the last statement, are skipped.
        for (String statement : schema.split(";\\s*\n")) {
            if (!statement.trim().isEmpty()) db.execSQL(statement);
        }
        db.execSQL("INSERT INTO IcSyStDbTable VALUES (10205, 1, 'Default', 'DEF', 2, 'Auto', 'AUL', 1,"
                + " 'font.ttf', 'l1.png', 'l2.png', 'l3.png', 'Maths:Science', 5, 'Class5', 'T05')");
        db.execSQL("INSERT INTO SubjectsDbTable VALUES (1, 10205, 1, 'Mathematics', 'MAT', 'mat.png'),"
                + " (2, 10205, 2, 'Science', 'SCI', 'sci.png')");
        db.execSQL("INSERT INTO ChaptersDbTable VALUES (11, 1, 1, 'Numbers', 'c1.png', x'01'),"
                + " (12, 1, 2, 'Shapes', 'c2.png', x'02'), (21, 2, 1, 'Plants', 'c3.png', x'03')");
        db.execSQL("INSERT INTO TopicLocationDbTable VALUES (1, 1101, 11, 0, 'Numbers'), (2, 1102, 11, 1, 'Counting'),"
                + " (3, 1201, 12, 0, 'Shapes')");
        db.execSQL("INSERT INTO HintsInChapterDbTable (HintID, HintText, IcSyStSubChaptId) VALUES ('H1', 'Use fingers', 11)");
        db.execSQL("INSERT INTO QuestionBankDbTable VALUES (1, 11, 1102, 'MC', 'Beginner', 'Expert', 30, 1.0, 0, 0, '<q/>')");
        db.close();
    }

    private ContentDbFixture() {
    }
}

/*
 * Opens one of the app's SQLCipher database files at schema version 9; the file name is a
 * caller-supplied prefix plus the database type's extension. On creation, only a non-auxiliary
 * user-type file gets tables, built by PrismDatabaseSetup. Only user-type files are migrated in
 * onUpgrade, where each version step calls a PrismDatabaseSetup helper. Separately,
 * attachContentDatabase and detachDatabase mount the content file or its auxiliary copy onto an
 * open connection under a fixed alias. Every writable open turns on foreign-key checks.
 */
package app.prism.database;

import android.content.Context;

import com.taldetia.eTutor.common.database.dbutils.EzPrismDbTableConstants;
import com.taldetia.ezappmw.database.dbutils.DatabaseHelper;
import com.taldetia.prism.mw.util.PrismMwDebugUnit;

import java.io.File;
import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class EzDatabaseOpenHelper extends SQLiteOpenHelper{
    private boolean auxiliary = false; // when set, onCreate skips creating the user tables
    private Context context;
    private EzPrismDbTableConstants.eDatabaseType databaseType;
    final public static PrismMwDebugUnit.eDebugOptionInClass debugOption = PrismMwDebugUnit.eDebugOptionInClass.DatabaseOpenHelper;

    public EzDatabaseOpenHelper(Context context, String databaseNamePart1, EzPrismDbTableConstants.eDatabaseType databaseType, boolean auxiliary) {
        // The stored schema version is compared with 9 to choose between onCreate, onUpgrade and
        // onDowngrade.
        super(context, databaseNamePart1 + databaseType.getDbNameExt(), null, 9);
        this.context = context;
        this.databaseType = databaseType;
        this.auxiliary = auxiliary;
    }

    /**
     * With auxiliary set, the alias gains an "aux_" prefix, so a content attach name X becomes
     * aux_X. The two copies therefore use distinct aliases.
     */
    public static String getAttachName(boolean auxiliary) {
        final String aux = auxiliary ? "aux_" : "";
        return aux + EzPrismDbTableConstants.eDatabaseType.content.getDbAttachName();
    }

    public boolean attachContentDatabase(SQLiteDatabase db, String databaseNamePart1, String password, boolean auxiliary) {
        final String contentDbName = databaseNamePart1 + EzPrismDbTableConstants.eDatabaseType.content.getDbNameExt();
        PrismMwDebugUnit.logDebug(debugOption,"attachContentDatabase", "Attaching " + contentDbName);
        final String databasePath = this.context.getDatabasePath(contentDbName).getPath();
        // If the file is missing, nothing is attached and the method returns false, leaving the
        // connection unchanged.
        boolean dbFileExists = new File(databasePath).isFile();
        boolean dbFileFound = false;

        if(dbFileExists) {
            // Clears any earlier attachment under the same alias first, because ATTACH fails while
            // the alias is in use. Errors from detaching are swallowed.
            detachDatabase(db, true, auxiliary);
            // The path and key are bound as arguments, while the alias is concatenated because it
            // is an identifier. KEY opens the attached file with SQLCipher using the given
            // password.
            db.execSQL("ATTACH DATABASE ? AS " + getAttachName(auxiliary) + " KEY ? ", new String[] {databasePath, password});
            dbFileFound = true;
        }
        PrismMwDebugUnit.logDebug(debugOption,"attachContentDatabase", "Completed attaching " + contentDbName);

        return dbFileFound;
    }

    public void detachDatabase(SQLiteDatabase db, boolean isContent, boolean auxiliary) {
        try {
            String dbName;
            // dbName is used only in log text; the alias actually detached is chosen separately
            // below.
            if(isContent) {
                final String aux = auxiliary ? "AUX-" : "";
                dbName = aux + "Content";
            } else {
                dbName = "User";
            }
            final String message = "detaching " + dbName + " database";

            PrismMwDebugUnit.logDebug(debugOption, "detachDatabase", message);

            String sql = "DETACH DATABASE ";
            sql += isContent ? getAttachName(auxiliary) : EzPrismDbTableConstants.eDatabaseType.user.getDbAttachName();
            db.execSQL(sql);

            PrismMwDebugUnit.logDebug(debugOption, "detachDatabase", "Completed " + message);
        } catch(Exception e) {
            PrismMwDebugUnit.logDebug(debugOption, "detachDatabase", e.getMessage());
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // Auxiliary and non-user files get no tables. Errors are logged and rethrown.
            if(auxiliary || !databaseType.equals(EzPrismDbTableConstants.eDatabaseType.user)) return;
            PrismDatabaseSetup.createAllTables(db);
            final ArrayList<String> dbTables = DatabaseHelper.getTableNames(db, null);
            PrismMwDebugUnit.logDebug(debugOption, "onCreate", databaseType.name() + " Database created with tables ::::" + dbTables.toString());
        } catch(Exception e) {
            PrismMwDebugUnit.logError(debugOption, "onCreate", e.getMessage(), e);
            // Rethrowing makes the open fail instead of continuing with a partly built schema.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only logs; no schema change is made on a downgrade.
        PrismMwDebugUnit.logDebugIfEnabled(debugOption, "onUpgrade", databaseType.name() + " DOWNgraded from ver =" + newVersion + " to OLD ver = " + oldVersion, true);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // enable foreign key constraints on writable databases
        if(!db.isReadOnly()) {
            db.execSQL("PRAGMA foreign_keys=ON;");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // every step from the old version onwards is applied in order
        if(!databaseType.equals(EzPrismDbTableConstants.eDatabaseType.user) || oldVersion > 8) return;
        if(oldVersion <= 2) {
            if(oldVersion == 1) {
                PrismDatabaseSetup.createGamesScoreTable(db);
            }
            PrismDatabaseSetup.recreateAccountTables(db);
        }

        if(oldVersion <= 3) {
            PrismDatabaseSetup.addGamesScoreColumns(db);
        }

        if(oldVersion <= 4) {
            // This step adds its columns without checking for them, so it must not meet a table
            // that already has them.
            PrismDatabaseSetup.addDeviceUpdateColumns(db);
        }

        if(oldVersion <= 5) {
            // Steps 5 and 6 each drop the accounts table, so any rows it held are lost.
            PrismDatabaseSetup.recreateUserAccountsTable(db);
        }
        if (oldVersion <= 6) {
            PrismDatabaseSetup.recreateUserAccountsTableAlt(db);
        }

        if (oldVersion <= 7) {
            PrismDatabaseSetup.upgradeIndexesAndResetVisits(db);
        }
        // Runs on every user-type upgrade; the helper checks for the column first, so it never
        // adds it twice.
        PrismDatabaseSetup.addPreferredLocaleColumn(db);

        PrismMwDebugUnit.logDebugIfEnabled(debugOption, "onUpgrade", databaseType.name() + " upgraded from ver =" + oldVersion + " to new ver = " + newVersion, true);
    }

}

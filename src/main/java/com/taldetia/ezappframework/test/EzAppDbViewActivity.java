/*
 * Shows every row of one database table in a TableLayout. onCreate reads the table name and
 * optional order-by column from the intent, gets the database helper from the application,
 * inflates the layout and finds the title and table views. It then calls prepareTableView, which
 * builds a header row of column names followed by one row of text cells per record. Setup errors
 * are logged and not rethrown.
 */
package com.taldetia.ezappframework.test;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.taldetia.ezappframework.EzAppFrameworkApplication;
import com.taldetia.ezappframework.EzAppUpdateActivity;
import com.taldetia.ezappframework.LayoutIds;
import com.taldetia.ezappframework.ViewIds;
import com.taldetia.ezappframework.updater.DisplayDimens;
import com.taldetia.ezappframework.util.EzAppLibraryDebugUnit;
import com.taldetia.ezappmw.database.dbutils.EzAppDatabaseHelper;

import java.util.ArrayList;
import java.util.Locale;

public class EzAppDbViewActivity extends EzAppUpdateActivity 
{
	private Context context = null;
	public static final EzAppLibraryDebugUnit.eDebugOptionInClass debugOption11 = EzAppLibraryDebugUnit.eDebugOptionInClass.EzAppDbViewActivity;
	/**
	 * Obtained from the application singleton in onCreate; it provides both the column names and
	 * the row data.
	 */
	private EzAppDatabaseHelper dbHelper; 

	private TextView titleView = null;
	private TableLayout dataTable = null;
	
	/**
	 * Needs context, titleView, dataTable and dbHelper, all set in onCreate. It clears existing
	 * views first, so it can be called again to show another table.
	 */
	public void prepareTableView(String dbTableName, String dbTableOrderBy)
	{
		// Show the table
		String orderByForSQLQuery = (dbTableOrderBy != null) ? (dbTableOrderBy + " DESC ") : null;
		
		EzAppLibraryDebugUnit.logMessage(debugOption11, "prepareDbTableView", "Starting to add view of table : " + dbTableName + " OrderBy : " 
							+ orderByForSQLQuery);		
		
		dataTable.removeAllViews();
		titleView.setText(dbTableName);
		
		TableLayout.LayoutParams tableLayoutParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);
	    TableRow headerRow = new TableRow(context);
	    headerRow.setLayoutParams(tableLayoutParams);
	   
	    // Add Column Name
	    dataTable.addView(headerRow);
	    
	    // Null column names give an empty header, and null entries are skipped, so the header may
	    // have fewer cells than the data rows.
	    String[] columnNames = dbHelper.getColumnNames(dbTableName);
    	for(int i=0; columnNames != null && i<columnNames.length; ++i)
    	{
    		String columnName = columnNames[i];
    		if(columnName != null)
    		{
    			TextView headerView = new TextView(context);
    			headerView.setText(columnName);
    			headerView.setTextSize(TypedValue.COMPLEX_UNIT_PT, 12f);
    			int padding = DisplayDimens.fiveDp;
    			headerView.setPadding(padding, padding, padding, padding);
    			headerView.setTextColor(Color.BLUE);
    			headerView.setBackgroundResource(android.R.drawable.editbox_background_normal);
    			headerRow.addView(headerView);
    		}
    	}
    	
    	// Add Column Data
    	ArrayList<String[]> tableContents = dbHelper.getAllRows(dbTableName, orderByForSQLQuery);
	    int numDataRows = tableContents.size();
	    // An empty result becomes one placeholder row with a single "NO ENTRIES" cell, so
	    // numDataRows becomes 1.
	    if(numDataRows == 0)
	    {
	    	tableContents.add(new String[]{"NO ENTRIES"});
	    	numDataRows = tableContents.size();
	    }
	    // Display at most 10000 rows
	    for(int dataRowIndex=0; dataRowIndex<numDataRows && dataRowIndex<10000; ++dataRowIndex)
	    {
	    	// With 12000 rows, the loop stops at index 9999 and only the first 10000 are added.
	    	TableRow row = new TableRow(context);
	    	row.setLayoutParams(tableLayoutParams);
	        String[] dataRow = tableContents.get(dataRowIndex);
	        // A null row still adds an empty TableRow.
	        for(int i=0; dataRow != null && i<dataRow.length; ++i)
	        {
	        	String data = dataRow[i];
	        	// Null values show as "NULL", and values longer than 50 characters keep only their
	        	// first 50, so an 80-character value shows characters 0 to 49.
	        	if(data == null)
	        	{
	        		data = "null".toUpperCase(Locale.ENGLISH);
	        	}
	        	else if(data.length() > 50)
	        	{
	        		data = data.substring(0, 50);
	        	}
	        	TextView dataView = new TextView(context);
	        	dataView.setText(data);
	        	dataView.setTextSize(TypedValue.COMPLEX_UNIT_PT, 12f);
	        	dataView.setBackgroundResource(android.R.drawable.editbox_background_normal);
	        	int padding = DisplayDimens.fiveDp;
	        	dataView.setPadding(padding, padding, padding, padding);
	        	dataView.setTextColor(Color.BLACK);
	        	row.addView(dataView);
	        }
	        
	        // Add row now
	        dataTable.addView(row);
	    }
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Set before prepareTableView, which builds every row and cell with this context.
		context = this;
		
		Intent intent = getIntent();
		String dbTblName = intent.getStringExtra("DB_TABLE_NAME");
		String ordeyByColName = intent.getStringExtra("DB_TABLE_ORDERBY");
		dbHelper = EzAppFrameworkApplication.getInstance().getDatabase();
		
		setContentView(LayoutIds.custom_table_layout);
		
		try
		{
			titleView = (TextView)findViewById(ViewIds.table_title);
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_PT, 14f);
			titleView.setTextColor(Color.CYAN);
			
			dataTable = (TableLayout)findViewById(ViewIds.data_table);
			// Clears any views the layout defined before rows are added.
			dataTable.removeAllViews();
			
			prepareTableView(dbTblName, ordeyByColName);			
		}
		catch(Exception ex)
		{
			// A missing view or a database error ends setup here, leaving whatever was already
			// shown.
			EzAppLibraryDebugUnit.logException(debugOption11, "onCreate", ex.getMessage(), ex);
		}
	}	
	
}

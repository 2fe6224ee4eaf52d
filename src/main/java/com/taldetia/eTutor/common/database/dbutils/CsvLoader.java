package com.taldetia.eTutor.common.database.dbutils;

import com.taldetia.eTutor.common.utils.eTutorCommonDebugUnit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * CsvLoader:
 * Static utility for importing records from CSV file to
 * database table
 */

public class CsvLoader
{
	static
	{
		eTutorCommonDebugUnit.eDebugOptionInClass	dbgThisClass = eTutorCommonDebugUnit.eDebugOptionInClass.SqliteDatabaseTableUtils;
	}
	
	/**
	 * importCsvRows: reads the column header line and then each record of the CSV stream,
	 * passing them to the handler. Returns the number of rows handled, or -1 if the
	 * handler rejected a row.
	 */
	public static int importCsvRows( InputStream csvInputStream, String tableName, RowHandler handler ) throws IOException
	{
		BufferedReader  inputReader = new BufferedReader ( new InputStreamReader ( csvInputStream, "UTF-8" ) ) ;
		String	csvLine = inputReader.readLine ( ) ;
		if ( csvLine == null ) {
			inputReader.close ( ) ;
			return ( 0 ) ;
		}
		csvLine = unquoteCsvLine ( csvLine ) ;	// "Col1","Col2","Col3" => Col1,Col2,Col3
		String dbColumns = csvLine ;	// Keys
		// now read data fields
		int	iRowNum = 0 ;
		for (;;) {
			String dbEntry = readCsvRecord( inputReader ) ;	// ready for 1st line
			if ( dbEntry == null ) {
				break ;
			}
			// We have the Db-Entry read in the format "value1","value2","value3"
			// Convert it to 'value1','value2','value3'
			// Embedded single quotes are doubled so they stay inside the SQL string literals.
		
			dbEntry = dbEntry.replaceAll( "'", "''" ) ;	// Replace "Committee's" to "Committee''s"
			dbEntry = stripOuterQuotes( dbEntry ) ;	// strip initial, final quotes  1st
			dbEntry = dbEntry.replaceAll( "\",\"", "','" ) ;

			dbEntry = "'" + dbEntry + "'" ;
			
			// We got in the 'dbEntry' in the format needed by Db API
	
			boolean processResult = handler.handleRow( tableName, dbColumns, dbEntry ) ;
			if ( ! processResult ) {
				iRowNum = -1 ;
				break ;
			}
			iRowNum++ ;
		} // for( ;; )
		inputReader.close ( ) ;
		return ( iRowNum ) ;
	} // importCsvRows

	/**
	 * readCsvRecord: There maybe embedded newlines ( \n ) inside a field,
	 *		enclosed in double-quotes within double quotes.
	 *
	 * This method combines all lines until we have ending double-quote at the
	 * end of all fields.
	 */
	private static String readCsvRecord( BufferedReader inputReader ) throws IOException
	{
		String  dbEntry = "" ;
		String	line ;
		for (;;) {
			line = inputReader.readLine( ) ;
			if ( line == null ) {
				// Reached EOF
				break;
			}
			// add this line to the dbEntry
			dbEntry += ( (dbEntry.isEmpty() ? "" : "\n") + line) ;
			
			// Check if we are at end of the record ?  (ends with double-quote)
			int  setLen = line.length() ;
			if ( setLen <= 0 || ( line.charAt(setLen-1) != '\"' ) )  {
				continue;	// need next line for this record
			}
			
			// now check if its embedded
			if ( setLen == 1 ) {
				break;	// its end of record
			}
			if ( line.charAt(setLen-2) != '\\' ) {	// quote not escaped by a backslash
				break;	// its end of record
			}
		}
		isNonEmpty: {
			dbEntry = dbEntry.trim( ) ;
			if ( ! dbEntry.isEmpty() ) {
				break isNonEmpty;	// actual data : continue
			}
			// return null only at EOF
			if ( line == null ) {
				dbEntry = null;		// we caught EOF above. Nothing more left to read
				break isNonEmpty;
			}
			// CSV record may have one more dbEntry with empty-but-valid field (without double quotes)
		}
		return ( dbEntry );
	} // readCsvRecord
			
	
	/**
	 * RowHandler: Implementation of this interface gets data required to add row to database
	 */
	public interface RowHandler
	{  
		/**
		 * handleRow - callback to add datum to application
		 * 
		 * @param	tableName = name of table in database
		 * @param	dbColumns = comma-separated column names, for example Key1,Key2,Key3
		 * @param	dbEntry = corresponding quoted values, for example 'Val1','Val2','Val3'
		 * @return	true if row successfully added to database, false otherwise.
		 */
		boolean handleRow( String tableName, String dbColumns, String dbEntry );
	} // RowHandler

	/**
	 * stripOuterQuotes: Method is used to remove the double quotes - removes the
	 * initial, final quotes only. Embedded quotes, escaped ones \" are left un-touched.
	 *
	 */
	private static String stripOuterQuotes( String source )
	{
		int		initQuote	= source.indexOf( "\"") ;
		int		finalQuote	= source.lastIndexOf( "\"") ;
		if ( finalQuote <= initQuote ) {
			return ( source ) ;
		}
		String	processed	= source.substring( initQuote + 1, finalQuote ) ;
		return ( processed ) ;
		
	} // stripOuterQuotes
	
	
	public static String unquoteCsvLine( String source )
	{
		String processed = stripOuterQuotes( source ) ;
		processed = processed.replaceAll( "\",\"", "," ) ;	// Col1","Col2","Col3  => Col1,Col2,Col3
		return ( processed ) ;
	} // unquoteCsvLine

	
} // CsvLoader

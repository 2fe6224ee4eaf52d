/*
 * Lets the user browse folders under device storage and hands the chosen file or directory path
 * back to the activity that started it. onCreate reads the intent extras for the suffix filter,
 * directory selection and start path, wires the Select and Cancel buttons, then calls navigateTo,
 * which rebuilds the list through listDirectory. currentPath, parentPath, itemPaths and
 * selectedFile are shared by the list, back-key and button handlers. Select stores RESULT_PATH on
 * the intent and finishes with RESULT_OK.
 */
package com.taldetia.prism.app.fileexplorer;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.taldetia.ezprism.scskkamkt.R;
import com.taldetia.prism.app.EzPrismApp;
import com.taldetia.prism.app.util.PrismDebugUnit;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

// This FileBrowserActivity is used as directory browse which has a "select" button which lets us choose the current directory
public class FileBrowserActivity extends ListActivity {
	static final PrismDebugUnit.eDebugOptionInClass DebugOption = PrismDebugUnit.eDebugOptionInClass.FileBrowserActivity;
	
	private TextView pathView;
	private Button openButton;
	private File selectedFile;

	private String parentPath;
	private String currentPath = "/mnt/sdcard";
	
	private String startPath;
	
	private EzPrismApp app = null;

	/**
	 * Full paths in the same order as the rows in entries (directories first, then files), so
	 * onListItemClick can map a row position straight to its path.
	 */
	private List<String> itemPaths = null;
	private ArrayList<HashMap<String, Object>> entries;
	
	private String[] formatFilter = null;
	private boolean canSelectDir = false;
	private boolean canGoUp = false;

	/**
	 * Maps a directory path to the row position the user clicked before leaving it, so the list
	 * can return to that spot on the way back up.
	 */
	private HashMap<String, Integer> scrollPositions = new HashMap<String, Integer>();

	/**
	 * The keys "key" and "image" must match the from-array given to the SimpleAdapter in
	 * listDirectory, or the row shows nothing.
	 */
	private void addEntry(String item, int imageId) {
		HashMap<String, Object> newRow = new HashMap<String, Object>();
		newRow.put("key", item);
		newRow.put("image", imageId);
		entries.add(newRow);		
	}
	
	private void navigateTo(final String path) {
		// A negative difference means the target path is shorter, i.e. moving up:
		// /mnt/sdcard/music to /mnt/sdcard gives -6, and only then is the cached position
		// restored.
		int indexDiff = path.length() - currentPath.length();

		// Read before listing: when going up, parentPath still equals the target directory, so
		// this is the position saved when leaving it.
		Integer pos = scrollPositions.get(parentPath); // get cached scroll
														// position for this
														// directory

		listDirectory(path);

		if (pos != null && indexDiff < 0) {
			getListView().setSelection(pos); // restore scroll position
		}
	}
	
    private void listDirectory(String dir) {
        currentPath = dir;
        
        final List<String> dirNames = new ArrayList<String>();
    	itemPaths = new ArrayList<String>();
        entries = new ArrayList<HashMap<String, Object>>();

    	File f = new File(currentPath);
    	File[] files = f.listFiles();
    	
    	// listFiles returns null when the path is not a readable directory; if /mnt/sdcard also
    	// fails, an empty array leaves the list empty.
    	if (files == null) {
    		// Not listable: fall back to the default location
    		currentPath = "/mnt/sdcard";
    		
    		f = new File(currentPath);
            files = f.listFiles();
            if (files == null) {
            	files = new File[0];
            }
    	}
        pathView.setText(getText(R.string.locationStrId) + ": " + currentPath);
    	
    	// At /mnt/sdcard parentPath is not updated and keeps the value from the previous listing;
    	// onKeyDown checks currentPath itself before going up.
    	if (!currentPath.equals("/mnt/sdcard")) {
    		parentPath = f.getParent();
    	}
        
    	// Keyed by name, so rows sort by String.compareTo (case-sensitive). Each name map and its
    	// path map share keys and iterate in the same order, which keeps itemPaths aligned with
    	// the rows.
    	TreeMap<String, String> dirNamesTree = new TreeMap<String, String>();
    	TreeMap<String, String> dirPathsTree = new TreeMap<String, String>();

    	TreeMap<String, String> filesNamesTree = new TreeMap<String, String>();
    	TreeMap<String, String> filesPathsTree = new TreeMap<String, String>();
    	
    	for(final File file : files) {
    		final String fileName = file.getName();

    		if (file.isDirectory()) {
    			// Hidden directories are skipped
    			if (!fileName.startsWith(".")) {
    				dirNamesTree.put(fileName, fileName);
    				
        			dirPathsTree.put(fileName, file.getPath());
    			}
    		}
    		else {
   				final String lowerCaseFileName = fileName.toLowerCase();
    			// If there's no format filter, we'll take any file
    			if (formatFilter != null) {
    				// The suffix test is case-insensitive: a filter ".PDF" matches "book.pdf". The
    				// file is kept as soon as any suffix matches.
    				boolean contains = false;
        			for (int i = 0; i < formatFilter.length; i++) {
        				final String formatSuffix = formatFilter[i].toLowerCase();
        				if (lowerCaseFileName.endsWith(formatSuffix)) {
        		    		contains = true;
        					break;
        				}
        			}
        			if (contains) {
        				filesNamesTree.put(fileName, fileName);
	        			filesPathsTree.put(fileName, file.getPath());
        			}
    			} else {
	    			filesNamesTree.put(fileName, fileName);
	    			filesPathsTree.put(fileName, file.getPath());
    			}
    		}
    	}
    	dirNames.addAll(dirNamesTree.tailMap("").values());
    	dirNames.addAll(filesNamesTree.tailMap("").values());

    	itemPaths.addAll(dirPathsTree.tailMap("").values());
    	itemPaths.addAll(filesPathsTree.tailMap("").values());

        // The adapter holds the entries list itself, so rows added below still appear.
        final SimpleAdapter fileList = new SimpleAdapter(this,
                entries, 
            		R.layout.file_dialog_row, /* layout */
            		new String[] {"key", "image"}, /* data source */
            		new int[] {R.id.fdrowtext, R.id.fdrowimage}); /* view IDs */

        for (final String dir1 : dirNamesTree.tailMap("").values()) {
        	addEntry(dir1, R.drawable.folder);
        }

        for (final String file1 : filesNamesTree.tailMap("").values()) {
        	addEntry(file1, R.drawable.file);
        }

        fileList.notifyDataSetChanged();
        setListAdapter(fileList);
    }
	
    // The back button does not close the browser.
	@Override
	public void onBackPressed() {
		// Do nothing
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Cancelled is the default result, so leaving by any path other than Select reports a
        // cancel.
        setResult(RESULT_CANCELED);

        app = EzPrismApp.getInstance2();
        
        setContentView(R.layout.file_dialog_main);
        pathView = (TextView)findViewById(R.id.path);

        openButton = (Button)findViewById(R.id.openButtonId);
        // Disabled until a file or directory is selected.
        openButton.setEnabled(false);
        openButton.setTypeface(app.getTypeface());
        openButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
               	// Return the path of the selected file or directory
                if (selectedFile != null) {
                	// The path is stored on the launching intent, and that same intent is returned
                	// as the result.
                	Intent i = getIntent();
                	i.putExtra("RESULT_PATH", selectedFile.getAbsolutePath());
                	setResult(RESULT_OK, getIntent());
                	finish();
                }
            }
        });

        final Button cancelButton1 = (Button)findViewById(R.id.cancelButtonId);
        cancelButton1.setTypeface(app.getTypeface());
        cancelButton1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
               	setResult(RESULT_CANCELED);
               	finish();
            }
        });

        final Intent intent = getIntent();
        formatFilter = intent.getStringArrayExtra("FORMAT_FILTER");
        canSelectDir = intent.getBooleanExtra("CAN_SELECT_DIR", false);
        canGoUp = intent.getBooleanExtra("CAN_SELECT_DIR", false);
        
        startPath = intent.getStringExtra("START_PATH");
        if (startPath == null) {
        	startPath = "/mnt/sdcard";
        }

		// With directory selection on, the start folder is selected at once, so Select works
		// before any click.
		if (canSelectDir) {
			selectedFile = new File(startPath);
			openButton.setEnabled(true);
		}

		navigateTo(startPath);
    }
    
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Back always clears the selection. It moves up one level unless the browser is at
		// /mnt/sdcard or has no parent; otherwise the key goes to default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			openButton.setEnabled(false);

			if (canGoUp && !currentPath.equals("/mnt/sdcard") && parentPath != null) {
				navigateTo(parentPath);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
    	final File file = new File(itemPaths.get(position));
    	if (file.isDirectory()) {
			openButton.setEnabled(false);
    		
    		if (file.canRead()) {
    			// Saved under the directory being left, before currentPath changes to the clicked
    			// one.
    			scrollPositions.put(currentPath, position); // save scroll
    			// position
    			// for
    			// current
    			// directory

    			navigateTo(itemPaths.get(position));
				// With directory selection on, the directory just entered becomes the selection.
				if (canSelectDir) {
	    			selectedFile = file;
	    			openButton.setEnabled(true);
				}
    		}
    		else {
    			// An unreadable directory only shows a dialog: there is no navigation and Select
    			// stays disabled.
    			new AlertDialog.Builder(this)
    			.setIcon(R.drawable.icon)
    			.setTitle("[" + file.getName() + "] " + getText(R.string.cant_read_folder))
    			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
    				public void onClick(DialogInterface dialog, int which) {

    				}
    			})
    			.show();
    		}
        }
    	else {
			// Any clicked file becomes the selection and enables Select.
			selectedFile = file;
			openButton.setEnabled(true);
    	}
    }
}

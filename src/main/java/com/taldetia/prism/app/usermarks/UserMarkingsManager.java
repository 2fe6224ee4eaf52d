package com.taldetia.prism.app.usermarks;

import app.prism.database.UserDbHelper;
import com.taldetia.eTutor.common.database.ezPrismDbTables.BookmarkDbTableParams.eBookmarkType;
import com.taldetia.prism.app.EzPrismApp;
import com.taldetia.prism.app.util.PrismDebugUnit;
import com.taldetia.prism.app.util.PrismDebugUnit.eDebugOptionInClass;
import com.taldetia.prism.mw.util.Bookmark;

import java.util.ArrayList;

/**
 * Keeps the user marks of a book - highlights, notes and review points -
 * in the user database and caches the marks of the loaded topic.
 */
public class UserMarkingsManager {
	
	public static final eDebugOptionInClass debugOption = eDebugOptionInClass.UserMarkingsManager;
	/**
	 * Stays -1 only until the constructor sets it; every database call passes it through
	 * unchanged.
	 */
	private int bookId = -1;
	
	// Marks of the loaded topic, in text order
	private ArrayList<Bookmark> marks = null;
	/**
	 * Text length each review point or note takes up in the shown text. Cached offsets include
	 * these lengths; offsets in the database do not.
	 */
	private int markLength = 0;
	
	public UserMarkingsManager(int bookId, int markLength) {
		this.bookId = bookId;
		this.markLength = markLength;
	}

	/**
	 * Matches against the start index, not the list position. Returns the first match, or -1 when
	 * none matches or no marks are loaded.
	 */
	private int findIndexById(int markId) {
		int index = -1;
		if (marks != null) {
			for (int i = 0; i < marks.size(); ++i) {
				if (markId == marks.get(i).getStartIndex()) {
					index = i;
					break;
				}
			}
		}
		return index;
	}
	
	/**
	 * Relies on text order: the search stops at the first mark of this type that lies past
	 * textOffset. Returns -1 when there is no exact match.
	 */
	private int findIndexByPosition(int textOffset, eBookmarkType type) {
		int index = -1;
		
		if (marks != null) {
			for (int i = 0; i < marks.size(); ++i) {
					// Search in text order. If we've passed the index, quit searching
					Bookmark mark = marks.get(i);
					if (type.equals(mark.getBookmarkType())) {
						if (textOffset == mark.getPageNo()) {
							index = i;
							break;
						}
						else if (textOffset < mark.getPageNo()) {
							break;
						}
					}
			}
		}
		
		return index;
	}
	
	// Returns the list index where a mark at textOffset goes and the number of review points and notes before it,
	// or null if no marks are loaded
	private int[] locateInsertPoint(int textOffset) {
		if (marks != null) {
			int order = 0;
			int rpCount = 0;
			for (; order < marks.size(); ++order) {
				// Search in text order. If we've passed the index, quit searching
				Bookmark mark = marks.get(order);
				
				// Marks at the same offset are passed, so a new mark goes after them.
				if (textOffset < mark.getPageNo()) {
					break;
				}
				// Count only the review points and notes (highlights are shown inline.. therefore they needn't be counted)
				if (mark.getBookmarkType().equals(eBookmarkType.ReviewPoint) || mark.getBookmarkType().equals(eBookmarkType.Notes)) {
					++rpCount;
				}
			}

			int[] position = {order, rpCount};
			return position;
		}
		return null;
	}

	/**
	 * Returns null when nothing was added. This covers three cases: no marks loaded, a mark of
	 * this type already stored at that offset, or a failed read-back.
	 */
	private Bookmark insertMark(int chapter, int topic, int textOffset, int lastTextOffset, int colour, String comment, eBookmarkType type) {
		int order = 0;
		boolean addToList = false;
		Bookmark mark = null;
		int[] position = (int[])null;
		
		try {
			position = locateInsertPoint(textOffset);

			if (position != null) {
				order = position[0];
				// We do subtract the length of the preceding notes and review points
				int dbTextOffset = textOffset - position[1]*markLength;

				UserDbHelper userDbHelper = EzPrismApp.getInstance2().getDbHelper(); 
	
				// Add to database
				int innerId = userDbHelper.countBookmarks(bookId, chapter, topic, dbTextOffset, type);
				// Adds the mark only when no mark of this type is stored at this database offset.
				if (innerId == 0) {
					int id = -1;
					switch(type) {
					case Notes:
						id = userDbHelper.addNotes(bookId, chapter, topic, dbTextOffset, comment);
						// Read back the comment
						mark = userDbHelper.getNoteById(bookId, id);
						if (mark != null) {
							addToList = true;
						}
						break;
					case Highlight:
						// The end offset drops by the same amount as the start offset.
						id = userDbHelper.addHighlight(bookId, chapter, topic, dbTextOffset, lastTextOffset - (position[1]*markLength), colour);
						// Read back the highlight
						mark = userDbHelper.getHighlightById(bookId, id);
						break;
					case ReviewPoint:
						id = userDbHelper.addReviewPoint(bookId, chapter, topic, dbTextOffset);
						if (id > 0) {
							// Add to cache as well
							mark = new Bookmark(type, id, id, chapter, topic, dbTextOffset, lastTextOffset, comment, colour);
							addToList = true;
						}
						break;
					}
	
					if (mark != null) {
						if (mark != null) {
							// The cache holds shown offsets, so the database offset is replaced
							// again.
							mark.setPageNo(textOffset);
							mark.setLine(lastTextOffset);
						}
						// Inserted before the shift so that shifting starts after the new mark, at
						// order + 1.
						marks.add(order, mark);
						
						if (addToList) {
							// We shift ONLY FOR NEW REVIEW POINTS/NOTES. NOT FOR HIGHLIGHTS
							shiftMarks(order + 1, 1);
						}
					}
				}
			}
			else {
				PrismDebugUnit.logDebug(debugOption, "insertUserMarkIntoDatabase", "Ignoring attempt to add more than one UserMark of type " + type.name() + " at text offset " + textOffset);
			}
		}
		catch(Exception e) {
			PrismDebugUnit.logDebugError(debugOption, "insertUserMarkIntoDatabase", e.getMessage(), e);
		}
		return mark;
	}
		
	/**
	 * noteCount may be negative. With markLength 10 and noteCount -1, every mark from position on
	 * moves back by 10.
	 */
	private void shiftMarks(int position, int noteCount) {
		// Moves the marks from position on by noteCount note lengths
		int shiftValue = noteCount*markLength;
		for (int i = position; i < marks.size(); ++i) {
			Bookmark mark = marks.get(i);
			mark.setPageNo(mark.getPageNo() + shiftValue);
			if (eBookmarkType.Highlight.equals(mark.getBookmarkType())) {
				mark.setLine(mark.getLine() + shiftValue);
			}
		}
	}
	
	/**
	 * Until loadMarks runs again, insertMark adds nothing, because no insert point can be found.
	 */
	public void clear() {
		marks = null;
	}
	
	/**
	 * Appends to chapterId and textOffset without clearing them. Both receive database offsets,
	 * with no note shift. Returns the list index of the last mark at or before (fromChapter,
	 * fromPage). Returns 0 when no mark is before it or when reading fails.
	 */
	public int collectMarkLocations(eBookmarkType type, int fromChapter, int fromPage, ArrayList<Integer> chapterId, ArrayList<Integer> textOffset) {
		int fromOrderIndex = 0;
		
		ArrayList<Bookmark> localmarks;
		try {
			localmarks = EzPrismApp.getInstance2().getDbHelper().getBookmarks(bookId, -1, -1, -1, type);
			int length = localmarks.size();
			for (int i = 0; i < length; ++i) {
				Bookmark mark = localmarks.get(i);
				
				int chapter = mark.getEndIndex();
				chapterId.add(chapter);
				
				int page = mark.getPageNo();
				textOffset.add(page);
				
				// Remember the last mark at or before the given location
				if ((chapter < fromChapter || (chapter == fromChapter && page <= fromPage))) {
					fromOrderIndex = i;
				}
			}
		}
		catch (Exception e) {
			PrismDebugUnit.logDebugError(debugOption, "getAllUserMarkItemLocationsInChapter", e.getMessage(), e);
		}
		return fromOrderIndex;
	}

	/**
	 * The live cached list, not a copy. It is null before loadMarks and after clear.
	 */
	public ArrayList<Bookmark> getMarks() {
		return marks;
	}
	
	/**
	 * Going forward, returns the first mark of this type at or after from. Going back, returns the
	 * exact match at from, or else the last one before it. Returns -1 if none is found. Needs
	 * loadMarks to have run.
	 */
	public int getNextMarkPosition(eBookmarkType type, int from, boolean forward) {
		int location = -1;
		
		for (int i = 0; i < marks.size(); ++i) {
			Bookmark mark = marks.get(i);
			
			if (mark != null) {
				if (mark.getBookmarkType().equals(type)) {
					
					if (mark.getPageNo() == from) {
						location = mark.getPageNo();
						break;
					}
					else if (mark.getPageNo() >= from) {
						if (forward) {
							location = mark.getPageNo();
						}
						break;
					}
					else {
						// i.e. mark.getPageNo() < from
						if (!forward) {
							location = mark.getPageNo();
						}
					}
				}
			}
			else {
				PrismDebugUnit.logDebug(debugOption, "getNextUserMarkItemLocation", "Ignoring a null user mark item at index = " + i);
			}
		}
		return location;
	}

	public Bookmark addHighlight(int chapter, int topic, int textOffset, int lastTextOffset, int colour) {
		return insertMark(chapter, topic, textOffset, lastTextOffset, colour, null, eBookmarkType.Highlight);
	}
	
	public Bookmark addNote(int chapter, int topic, int textOffset, String comment) {
		return insertMark(chapter, topic, textOffset, -1, -1, comment, eBookmarkType.Notes);
	}
	
	public boolean hasMarks(int chapter, int topic, eBookmarkType type) {
		int result = -1;
		try {
			int id = -1;
			result = EzPrismApp.getInstance2().getDbHelper().countBookmarks(bookId, chapter, topic, id, type);
		}
		catch(Exception e) {
			PrismDebugUnit.logDebugError(debugOption, "isUserMarksInTopic", e.getMessage(), e);
		}
		// Also false when counting fails.
		return (result > 0)? true: false;
	}
	
	// Loads the marks of a topic in text order. Marks beyond lowerLimit are deleted from the database;
	// each review point or note moves the following offsets and lowerLimit by markLength.
	public void loadMarks(int chapter, int upToPage, int lowerLimit) {
		try {
			UserDbHelper userDbHelper = EzPrismApp.getInstance2().getDbHelper();
			
			// A new list is set first, so a failure partway keeps the marks read up to that point.
			marks = new ArrayList<Bookmark>();
			
			ArrayList<Bookmark> localmarks = userDbHelper.getBookmarks(bookId, chapter, upToPage, -1, null);
			
			int length = localmarks.size();
			int noteCount = 0;
			for (int i = 0; i < length; ++i) {
				Bookmark mark = localmarks.get(i);
				// The shift counts only the notes and review points already taken. After two of
				// them with markLength 10, shift is 20.
				int shift = noteCount * markLength;
					
				switch(mark.getBookmarkType()) {
				case Highlight:
					Bookmark localHighlight = userDbHelper.getHighlightByBookmarkId(bookId, mark.getStartIndex());
					if (localHighlight != null) {
						localHighlight.setPageNo(localHighlight.getPageNo() + shift);
						localHighlight.setLine(localHighlight.getLine() + shift);
					
						// A highlight is kept only if both of its ends fall below the limit.
						// Otherwise it is deleted from the database.
						if (localHighlight.getPageNo() < lowerLimit && localHighlight.getLine() < lowerLimit) {
							marks.add(localHighlight);
						}
						else {
							userDbHelper.deleteBookmark(bookId, mark.getStartIndex(), eBookmarkType.Highlight);
						}
					}
					break;
				case Notes:
					Bookmark localNotes = userDbHelper.getNoteByBookmarkId(bookId, mark.getStartIndex());
					
					if (localNotes != null) {
						localNotes.setPageNo(localNotes.getPageNo() + shift);
						// Notes beyond the limit are moved to its end
						if (localNotes.getPageNo() >= lowerLimit) {
							// Notes are never deleted, only clamped to the last position below the
							// limit.
							localNotes.setPageNo(lowerLimit - 1);
						}
						marks.add(localNotes);
						++noteCount;
						// The limit grows with each kept note or review point, because the shown
						// text grows by one mark length.
						lowerLimit += markLength;
					}
					break;
				case ReviewPoint:
					mark.setPageNo(mark.getPageNo() + shift);

					if (mark.getPageNo() >= lowerLimit) {
						userDbHelper.deleteBookmark(bookId, mark.getStartIndex(), eBookmarkType.ReviewPoint);		
					}
					else {
						++noteCount;
						lowerLimit += markLength;
						marks.add(mark);
					}
					break;
				}
			}
		}
		catch(Exception e) {
			PrismDebugUnit.logDebugError(debugOption, "readUserMarkingsInTopic", e.getMessage(), e);
		}
	}

	/**
	 * Finds the cached mark by position and type. Deletes it from the database by its start index.
	 */
	public boolean removeMark(Bookmark mark) {
		int index = -1;
		boolean result = false;
		try {
			index = findIndexByPosition(mark.getPageNo(), mark.getBookmarkType());
			if (index >= 0) {
				EzPrismApp.getInstance2().getDbHelper().deleteBookmark(bookId, mark.getStartIndex(), mark.getBookmarkType());
				// Marks after a removed review point or note move back by one note length
				if (mark.getBookmarkType().equals(eBookmarkType.ReviewPoint) || mark.getBookmarkType().equals(eBookmarkType.Notes)) {
					// The shift runs before the removal, so index + 1 still refers to the list as
					// it was.
					shiftMarks(index + 1, -1);
				}
				marks.remove(index);
				result = true;
			}
			else {
				PrismDebugUnit.logDebugError(debugOption, "removeUserMarker", "Ignoring attempt to remove non-existing user mark of type " + mark.getBookmarkType() + " at " + mark.getPageNo(), new Exception());
			}
			
		}
		catch(Exception e) {
			PrismDebugUnit.logDebugError(debugOption, "removeUserMarker", e.getMessage(), e);
		}
		return result;
	}
	
	/**
	 * Stops at the first mark that cannot be removed; marks removed before it stay removed.
	 * Returns false for a null or empty array.
	 */
	public boolean removeMarks(Bookmark[] deletedMarks) {
		boolean result = false;
		try {
			if (deletedMarks != null) {
				int length = deletedMarks.length;
				for (int i = 0; i < length; ++i) {
					result = removeMark(deletedMarks[i]);
					if (!result) {
						break;
					}
				}
			}
		}
		catch(Exception e) {
			PrismDebugUnit.logDebugError(debugOption, "removeUserMarkers", e.getMessage(), e);
		}
		return result;
	}

	/**
	 * The id is matched against the start index. The cache is updated before the database. Returns
	 * false when the note is not among the loaded marks.
	 */
	public boolean updateNote(int id, String comment) {
		boolean result = false;
		int index = findIndexById(id);
		if (index >= 0) {
			(marks.get(index)).setLabel(comment);
			result = EzPrismApp.getInstance2().getDbHelper().editNotes(bookId, id, comment);
		}
	
		return result;
	}
	
}

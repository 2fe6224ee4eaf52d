/*
 * Tests glossary lookup over a content database that ContentDb builds with three entries. After
 * the cache is rebuilt, a word is found after trimming, regardless of case, and returns the
 * definitions of every entry sharing that word. A variant is matched on its own. Unknown or blank
 * input gives null.
 */
package com.taldetia.prism.mw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.prism.database.UserDbHelper;

import com.taldetia.prism.mw.util.GlossaryUtils;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Glossary lookup of a selected word over the content glossary. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GlossaryJobTest
{
	@Test
	public void selectedWordFindsItsMeanings() throws Exception
	{
		UserDbHelper db = ContentDb.open(new String[0][],
				new String[][] {{"shadows", "shadow", "A dark shape made when light is blocked"},
						{"shadow", "shadow", "To follow someone closely"},
						{"lens", "lens", "A curved piece of glass"}});
		// The cache is rebuilt after the database exists and before any lookup.
		GlossaryUtils.rebuildGlossaryCache(db);

		// Both "shadows" and "shadow" have the word "shadow", so both definitions come back, in
		// insertion order.
		GlossaryUtils.GlossaryResult result = GlossaryUtils.lookupGlossary(db, "  Shadow ", null, true);
		assertEquals("shadow", result.getWord());
		assertEquals(Arrays.asList("A dark shape made when light is blocked", "To follow someone closely"), result.getHints());

		// A variant is looked up exactly
		assertEquals(Arrays.asList("A curved piece of glass"), GlossaryUtils.lookupGlossary(db, null, "Lens", true).getHints());
		// An absent word and a whitespace-only word both give null.
		assertNull(GlossaryUtils.lookupGlossary(db, "prism", null, true));
		assertNull(GlossaryUtils.lookupGlossary(db, " ", null, true));
	}
}

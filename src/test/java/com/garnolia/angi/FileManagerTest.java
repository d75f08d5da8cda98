/*
 * Checks FileManager's file helpers against a temporary folder: creating parent folders, listing a
 * folder, deleting files, and handling a path that does not exist.
 */
package com.garnolia.angi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void makesParentFoldersListsAndDeletes() throws IOException {
		String root = folder.getRoot().getPath();
		// Only the folders above the last path segment are created, so a/b exists while c.txt is
		// still absent.
		FileManager.ensureDirsExist(root + "/a/b/c.txt");
		assertTrue(new File(root, "a/b").isDirectory());
		assertFalse(new File(root, "a/b/c.txt").exists());

		assertTrue(new File(root, "a/b/c.txt").createNewFile());
		assertArrayEquals(new String[] {"c.txt"}, FileManager.listFiles(root + "/a/b"));
		// Deleting a folder that still holds c.txt leaves it in place. Only after the file is
		// removed does the listing come back empty rather than null.
		FileManager.deleteFile(root + "/a/b");
		assertTrue(new File(root, "a/b").isDirectory());
		FileManager.deleteFile(root + "/a/b/c.txt");
		assertArrayEquals(new String[0], FileManager.listFiles(root + "/a/b"));

		// A missing folder lists as null rather than as an empty array. Deleting a missing path is
		// expected to return without throwing.
		assertNull(FileManager.listFiles(root + "/missing"));
		FileManager.deleteFile(root + "/missing");
	}
}

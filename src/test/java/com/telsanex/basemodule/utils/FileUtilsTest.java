/*
 * Checks FileUtils against a JUnit temporary folder: emptying a directory tree, and moving a file.
 */
package com.telsanex.basemodule.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void emptiesAFolderButKeepsIt() throws Exception {
        File dir = tmp.newFolder("pictures");
        new File(dir, "sub").mkdirs();
        Files.write(new File(dir, "sub/a.jpg").toPath(), new byte[]{1});
        Files.write(new File(dir, "b.jpg").toPath(), new byte[]{2});
        // A file in a nested subfolder and one at the top are both removed, along with the
        // subfolder. The folder itself remains and lists no entries.
        assertTrue(FileUtils.deleteAllInDir(dir.getPath()));
        assertTrue(dir.isDirectory());
        assertArrayEquals(new String[0], dir.list());
    }

    @Test
    public void movesIntoNewFoldersAndRefusesMissingSource() throws Exception {
        File src = tmp.newFile("bg.jpg");
        File dest = new File(tmp.getRoot(), "home/1/bg.jpg");
        // The destination's parent folders home/1 do not exist yet, so the move must create them.
        assertTrue(FileUtils.moveFile(src.getPath(), dest.getPath()));
        assertTrue(dest.isFile());
        assertFalse(src.exists());
        // The second move fails because its source was already moved away, which the first
        // assertions confirm.
        assertFalse(FileUtils.moveFile(src.getPath(), dest.getPath()));
    }
}

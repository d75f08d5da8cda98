package com.garnolia.angi;

import android.util.Log;

import java.io.File;

public class FileManager
{

    /**
     *
     * Attempts to Delete a file at given path
     */
    public static void deleteFile(String path)
    {
        File file = new File(path);
        boolean deleted = file.delete();
        if(!deleted)
        {
            Log.i("", "file was not deleted or there was no file to delete");
        }

    }

    // Creates necessary directories, as specified would be implied a file path.
    public static void ensureDirsExist(String path){
        // Note this path needs to reflect a FILE path not a directory
        File subDirs = new File(path.substring(0, path.lastIndexOf("/")));
        // For "a/b/c.txt" this creates "a/b"; a path with no "/" makes lastIndexOf return -1 and
        // substring throw.
        subDirs.mkdirs();
    }

    public static String[] listFiles(final String directory)
    {
        File dir = new File(directory);
        // list() gives null when the directory is missing or is not a directory, and that null is
        // returned as is.
        return dir.list();
    }
}

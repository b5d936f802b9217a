/*
 * Loads a set of native libraries for the current platform and returns the folder they were loaded
 * from. A static block picks a platform subfolder such as win/64 from OS. load(Class) then reads a
 * list file for that subfolder, either straight from a class directory or from resources copied
 * next to the jar or into the temp folder. It hands each listed library to System.load in list
 * order, so the list file decides the load order. Entries marked with a leading > name ZIP
 * archives, which are unpacked into the same folder instead of loaded.
 */
package com.dorvador.ofd.nativ;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.io.input.AutoCloseInputStream;

public class NativeLoader {
    /**
     * Default base folder and list file name used by load(Class); a list is looked up at
     * <base>/<sub>/<list>.
     */
    private static final String BASE = "share";
    private static final String LIST_FILE = "list.txt";
    private static String sub;

    static {
        // Any os.arch containing 64 gives 64, so amd64 and aarch64 both land here. Windows is
        // tested first, then ARM and MIPS ahead of Linux, so an aarch64 Linux machine gets arm/64
        // rather than linux/64; if nothing matches, sub stays null.
        String bit = OS.isX64() ? "64" : "32";
        String type = null;

        if (OS.isWindows()) {
            type = "win";
        } else if (OS.isArm()) {
            type = "arm";
        } else if (OS.isMips()) {
            type = "mips";
        } else if (OS.isLinux()) {
            type = "linux";
        }

        if (type != null) {
            sub = type + "/" + bit;
        }
    }

    public static String folder() {
        return sub;
    }

    /**
     * Returns the trimmed, non-blank lines that do not start with #, in file order; " # note" is
     * trimmed first and so skipped. A null stream gives an empty list. AutoCloseInputStream closes
     * the stream once it is read to the end. An IOException while reading ends the loop and
     * returns the lines gathered so far.
     */
    private static List<String> readList(InputStream in) {
        if (in == null)
            return Collections.emptyList();

        List<String> list = new ArrayList<>();
        try {
            List<String> lines = IOUtils.readLines(new AutoCloseInputStream(in), "UTF-8");
            for (String line : lines) {
                line = line.trim();
                if (line.length() == 0 || line.startsWith("#"))
                    continue;
                list.add(line);
            }
        } catch (IOException e) {
        }
        return list;
    }

    //先尝试找到执行jar的路径，然后再查找对应文件。
    public static String load(Class<?> clz) throws IOException {
        return load(clz, BASE, LIST_FILE);
    }

    public static String load(Class<?> clz, String base, String listName) throws IOException {
        // A location that exists but is not a file is a class directory, so the list and libraries
        // are used in place; a jar file or no location takes the resource branch.
        File jarPath = JarUtils.findJarPath(clz);

        File root;
        if (jarPath != null && !jarPath.isFile()) {
            String pkg = clz.getPackage().getName();
            // Example: package a.b with the defaults on 64-bit Windows gives
            // <dir>/a/b/share/win/64/list.txt, and root becomes that list's folder.
            File listFile = new File(jarPath, pkg.replace(".", "/") + "/" + base + "/" + sub + "/" + listName);
            List<String> list = readList(FileUtils.openInputStream(listFile));
            root = listFile.getParentFile();

            for (String name : list) {
                if (name.startsWith(">")) {
                    name = name.substring(1);
                    extractZIP(root, FileUtils.openInputStream(new File(root, name)));
                    continue;
                }
                File file = new File(root, name);
                try {
                    // A listed file that is missing raises FileNotFoundException, which is
                    // skipped; other failures from System.load, such as UnsatisfiedLinkError, are
                    // rethrown wrapped in IOException.
                    load(file);
                } catch (IOException e) {
                } catch (Throwable e) {
                    throw new IOException(e);
                }
            }

        } else {
            // Relative resource paths resolve against the package of clz, matching the directory
            // branch layout. Files are copied beside the jar, or under the temp directory when no
            // location was found.
            String rp = base + "/" + sub + "/";
            String path = rp + listName;

            File tmp = jarPath == null ? FileUtils.getTempDirectory() : jarPath.getParentFile();
            File tmpPath = new File(tmp, path);
            root = tmpPath.getParentFile();

            // A missing list resource gives null and so an empty list, in which case nothing is
            // loaded and only the folder path is returned.
            List<String> list = readList(clz.getResourceAsStream(path));
            for (String name : list) {
                if (name.startsWith(">")) {
                    name = name.substring(1);

                    // An archive absent from the resources is skipped without error.
                    InputStream zipIn = clz.getResourceAsStream(rp + name);
                    if (zipIn != null)
                        extractZIP(root, zipIn);
                    continue;
                }

                File tmpFile = new File(root, name);
                InputStream in = clz.getResourceAsStream(rp + name);
                if (in != null) {
                    try {
                        // Overwrites any copy left by an earlier run before loading it; a copy
                        // that fails is reported, as the library is then not loaded.
                        FileUtils.copyInputStreamToFile(in, tmpFile);
                        load(tmpFile);
                    } catch (IOException ioException) {
                        throw ioException;
                    } catch (Throwable throwable) {
                        // Errors from System.load such as UnsatisfiedLinkError are not
                        // IOExceptions, so they are wrapped to fit the method's signature.
                        throw new IOException(throwable);
                    } finally {
                        IOUtils.closeQuietly(in);
                    }
                }
            }
        }
        // Returns the canonical path of the folder that holds the loaded libraries and any
        // extracted files.
        return root.getCanonicalPath();
    }

    /**
     * Writes each file entry of the ZIP stream to target under its entry name. commons-io creates
     * missing parent folders, so directory entries need no handling. Existing files are
     * overwritten, and the input stream is closed when done or on failure.
     */
    public static void extractZIP(File target, InputStream is) throws IOException {
        try {
            ZipInputStream zipIs = new ZipInputStream(is);
            ZipEntry entry;
            while ((entry = zipIs.getNextEntry()) != null) {
                String name = entry.getName();
                if (entry.isDirectory())
                    continue;

                File file = new File(target, name);
                FileOutputStream out = FileUtils.openOutputStream(file);

                try {
                    IOUtils.copy(zipIs, out);
                } finally {
                    IOUtils.closeQuietly(out);
                }
            }
        } finally {
            IOUtils.closeQuietly(is);
        }

    }

    /**
     * System.load needs an absolute path, hence getAbsolutePath. A null or missing file fails
     * first with FileNotFoundException, which the directory branch of load treats as a skip.
     */
    public static void load(File nativeFile) throws FileNotFoundException {
        if (nativeFile == null || !nativeFile.exists())
            throw new FileNotFoundException(nativeFile + " is not exists");

        System.load(nativeFile.getAbsolutePath());
    }
}

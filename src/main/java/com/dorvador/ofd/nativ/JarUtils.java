package com.dorvador.ofd.nativ;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/**
 * Helpers for finding the jar that holds a class and copying resources out of it to disk.
 */
public class JarUtils {
	/**
	 * find the jar file directory.
	 * @param clazz
	 * @return jar directory if it in jar file, otherwise raw directory
	 */
	public static File findJarDir(Class<?> clazz) {
		File jar = findJarPath(clazz);
		// Returns a directory as it is; a jar file gives its parent folder; null is passed on.
		return jar != null ? jar.isDirectory() ? jar : jar.getParentFile() : jar;
	}
	
	/**
	 * find the jar file path 
	 * @param clazz
	 * @return jar file or raw directory
	 */
	public static File findJarPath(Class<?> clazz) {
		URL url;
		try {	/** normally, this should be here */
			url = clazz.getProtectionDomain().getCodeSource().getLocation();
		} catch (Exception e) {	/** if got error, then find from resource */
			// getCodeSource can be null, which falls back to the URL of the class file.
			url = clazz.getResource(clazz.getSimpleName() + ".class");
		}
		if(url != null) {
			String path = url.toExternalForm();
			if(!path.endsWith(".jar")) {	/** get path from Resource, and do some tokenize */
				// Strips the class path. For example jar:file:/a/b.jar!/p/C.class becomes
				// jar:file:/a/b.jar!, which becomes file:/a/b.jar.
				path = path.replace("/" + clazz.getName().replace('.', '/') + ".class", "");
				if(path.startsWith("jar:") && path.endsWith(".jar!")){
					path = path.substring(4, path.lastIndexOf("!"));
				}				
			}
			try {
				try {
					return new File(new URL(path).toURI());
				} catch (URISyntaxException e) {
					// A URL with characters that are not legal in a URI, such as spaces, falls
					// back to its raw path.
					return new File(new URL(path).getPath());
				}
			} catch (MalformedURLException e) {}
		}
		return null;
	}
	
	public static InputStream extract(Class<?> clazz, String name) throws IOException {
		return extract(clazz, name, null, false);
	}
	
	/**
	 * extract resource with name's(package style) from a jar file
	 * @param clazz
	 * @param name
	 * @param appendjarFolder append the name of jar to here
	 * @param overwrite
	 * @throws IOException
	 */
	public static InputStream extract(Class<?> clazz, String name, String appendjarFolder, boolean overwrite) throws IOException{
		if(clazz == null || name == null) return null;
		/** jar path ?*/
		File jar = findJarPath(clazz);
		// findJarPath may return null, which would fail here.
		if(jar.isFile()) { /** from a jar page */
			/** the content should be extracted */
			String jarName = jar.getName();
			/** 如果还有后缀，则先截掉 */
			int ext = jarName.lastIndexOf(".");
			if(ext != -1){	/** has extension */
				jarName = jarName.substring(0, ext);	/** crop the extension */
			}
			// Resources are extracted into a folder next to the jar, named after the jar without
			// its extension; for example lib/x.jar goes to lib/x/.
			File extractFolder = new File(jar.getParentFile(), jarName);
			/** add appendjar extract dir */
			if(appendjarFolder != null && appendjarFolder.length()>0){
				extractFolder = new File(extractFolder, appendjarFolder);
			}
			/** the folder should exist */
			if(!extractFolder.exists()){
				extractFolder.mkdirs();
			}
			/** find resource */
			String extractName = name;
			int pathEnd = name.lastIndexOf("/");
			if(pathEnd != -1){
				// Only the last name segment is kept, so resources with the same file name in
				// different packages overwrite each other.
				extractName = name.substring(pathEnd + 1);
			}
			/** need re-extract */
			File extractFile = new File(extractFolder, extractName);
			// An existing file is reused unless overwrite is set. If the resource is missing, the
			// open below fails on a file that does not exist.
			if(overwrite || !extractFile.exists()) {
				InputStream is = clazz.getResourceAsStream(name);
				if(is != null){
	                FileOutputStream fos = FileUtils.openOutputStream(extractFile);
	                try {
	                	/** 从jar包中取出来 */
	                    IOUtils.copy(is, fos);
	                }finally {
	                    IOUtils.closeQuietly(fos);
	                    IOUtils.closeQuietly(is);
	                }
				}
			}
			return FileUtils.openInputStream(extractFile);
			
		}else {	/** from raw */
			// When running from class folders, the resource is read in place and nothing is
			// copied.
			return clazz.getResourceAsStream(name);
		}
	}
	
	/**
	 * 提取最新版本文件
	 * @param clazz
	 * @param subFolder 解压子目录
	 * @param name jar包内最内层名字
	 * @throws IOException
	 */
	public static InputStream extractNewest(Class<?> clazz, String subFolder, String name) throws IOException {
		if(clazz == null || name == null) return null;
		/** 取得jar的路径 */
		File jarPath = findJarPath(clazz);
		// Version suffixes are numeric, e.g. lib.so, lib.so.3, lib.so.7; a bare name counts as
		// version 0 and the highest number wins.
		String resourcePath = resolveName(clazz, name);
		String namePrefix = resourcePath, dir = null;
		int end = namePrefix.lastIndexOf("/");
		if(end > 0) {
			dir = namePrefix.substring(0, end);
			namePrefix = namePrefix.substring(end + 1);
		}
		File container;	/** 目标文件所在目录 */
		long max = -1;
		if(jarPath.isFile()) {	/** 如果是 jar 包，则先查找版本文件 */
			String jarFolderName = jarPath.getName();	/** jar包文件名（除去后缀，最高级目录）*/
			int ext = jarFolderName.lastIndexOf(".");
			/** 如果还有后缀，则先截掉 */
			if(ext != -1){
				jarFolderName = jarFolderName.substring(0, ext);
			}
			/** 分解到目录 */
			if(subFolder != null && subFolder.trim().length() > 0) {
				jarFolderName += "/" + subFolder;
			}
			
			container = new File(jarPath.getParentFile(), jarFolderName);
			JarFile jar = new JarFile(jarPath, false);
			// The jar is searched by its full resource path, the disk folder only by file name.
			long jarVersion = findNewestInJar(jar, ".", resourcePath);
			long dirVersion = findNewestInDir(container, ".", namePrefix);
			// A copy is made only when the jar holds a strictly newer version, so on a tie the
			// copy already on disk is used.
			if(jarVersion > dirVersion) {	/** 如果 jar 包内容更新 */
				max = jarVersion;
				// Version 0 means the entry has no numeric suffix.
				InputStream is = jar.getInputStream(jar.getJarEntry(resourcePath + (max == 0 ? "" : "." + max)));
				FileOutputStream fos = FileUtils.openOutputStream(new File(container, namePrefix + (max == 0 ? "" : "." + max)));
				try {
					IOUtils.copy(is, fos);
				}finally {
					IOUtils.closeQuietly(fos);
				}
			}
			jar.close();
			
			max = Math.max(jarVersion, dirVersion);
		}else{
			if(dir!=null) {
				container = new File(jarPath, dir);
			}else {
				container = jarPath;
			}
			max = findNewestInDir(container, ".", namePrefix);
		}
			
		// -1 means nothing matched anywhere, so null is returned.
		return max<0 ? null : (max == 0 ? FileUtils.openInputStream(new File(container, namePrefix)) : FileUtils.openInputStream(new File(container, namePrefix + "." + max)));
	}
	private static String resolveName(Class<?> clazz, String name){	/** deal with name */
		String content = name;
		if(content !=null){
			// A relative name is resolved against the class's package, the same way
			// Class.getResource does; a leading slash marks an absolute name and is dropped.
			if(!content.startsWith("/")){
				/** get origin */
				Class<?> origin = clazz;
				// Array classes are unwrapped so the package of the element type is used.
				while(origin.isArray()){
					origin = origin.getComponentType();
				}
				String className = origin.getName();
				int lastDot = className.lastIndexOf('.');
				if(lastDot != -1){
					content = className.substring(0, lastDot).replace('.', '/') + "/" + content;
				}
			}else{
				content = content.substring(1);
			}
		}
		return content;
	}
	private static long findNewestInJar(JarFile file, String ver, String path) {
    	long max = -1;
    	Enumeration<JarEntry> files = file.entries();
    	while(files.hasMoreElements()) {
    		String contentPath = files.nextElement().getName();
    		if(contentPath.startsWith(path)){
        		int verStart = contentPath.lastIndexOf(ver);
        		// An entry equal to the path, or one with no dot, counts as version 0.
        		if(verStart == -1 || contentPath.equals(path)) {
        			max = Math.max(0, max);
        			continue;
        		}
        		verStart += ver.length();
    			try {
    				// The text after the last dot must parse as an int. For lib.so the text "so"
    				// fails and is skipped, so only numeric suffixes count.
    				max = Math.max(Integer.valueOf(contentPath.substring(verStart)), max);
    			}catch(Exception e) {
    				continue;
    			}
    		}
    	}
    	return max;
    }
	
	private static long findNewestInDir(File dir, String ver, String prefix) {
    	long max = -1;
    	File[] files = dir.listFiles(new FileFilter() {
    		public boolean accept(File pathname) {
    			return pathname.isFile();
    		};
    	});
    	// A missing or empty folder gives -1, meaning no version was found.
    	if(files == null || files.length == 0)return max;
    	for (File file : files) {
    		String filePath = file.getName();
    		if(filePath.startsWith(prefix)){
        		int verStart = filePath.lastIndexOf(ver);
        		if(verStart == -1 || filePath.equals(prefix)) {
        			max = Math.max(0, max);
        			continue;
        		}
        		verStart += ver.length();
    			try {
    				max = Math.max(Integer.valueOf(filePath.substring(verStart)), max);
    			}catch(Exception e) {
    				;
    			}
    		}
		}
    	return max;
    }

	/**
	 * 从jar包中提取包资源到一个指定目录
	 * @param clazz
	 * @param src
	 * @param rawFolder
	 * @throws IOException
	 */
	public static void extract(Class<?> clazz, String src, File rawFolder) throws IOException {
		// Extracts every jar entry inside the folder src into rawFolder, keeping the paths below
		// src.
		if(!rawFolder.exists()){
			rawFolder.mkdirs();
		}
		if(src.startsWith("/"))	src = src.substring(1);
		// Ends with a slash, so only entries inside the folder match and not its siblings.
		if(src.length() > 0 && !src.endsWith("/"))	src += "/";
		File jar = findJarPath(clazz);
		/** in a jar */
		if(jar.isFile()){
			@SuppressWarnings("resource")
			JarFile file = new JarFile(jar, false);
	    	Enumeration<JarEntry> files = file.entries();
	    	while(files.hasMoreElements()){
	    		JarEntry entry = files.nextElement();
	    		String path = entry.getName();
	    		if(path.startsWith(src)){
	    			InputStream is = null;
	    			FileOutputStream fos = null;
	    			// The folder's own entry gives an empty name, which is rawFolder itself.
	    			String pt = path.substring(src.length());
	    			if(entry.isDirectory()){
	    				new File(rawFolder, pt).mkdirs();
	    				continue;
	    			}else{
	    				File f = new File(rawFolder, pt);
	    				File parentFile = f.getParentFile();
	    				if(!parentFile.exists()) {
	    					parentFile.mkdirs();
	    				}
	    	            try {
	    	                is = file.getInputStream(entry);
	    	                fos = FileUtils.openOutputStream(f);
	    	                IOUtils.copy(is, fos);
	    	            }finally {
	    	                IOUtils.closeQuietly(is);
	    	                IOUtils.closeQuietly(fos);
	    	            }
	    			}
	    		}
	    	}
	    	file.close();
		}else{	/** in raw */
			// Outside a jar, the source folder is copied as a whole.
			FileUtils.copyDirectory(new File(jar, src), rawFolder);
		}
	}
}

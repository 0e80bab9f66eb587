/*
 * Opens zip files by path and gives back an int cookie for each, then reads one entry's stream or
 * lists entry sizes by that cookie. Cookies are indexes into one shared list, and close shuts
 * every zip and empties it, so cookies handed out earlier stop resolving.
 */
package com.obtatec.theme.export;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Holds the opened zips; a zip's cookie is its place in mZipFiles, counted from 1.
 */
public class ZipManager {

	private List<ZipFile> mZipFiles = new ArrayList<ZipFile>();

	public int addZipPath(String zipPath) {
		try {
			mZipFiles.add(new ZipFile(zipPath));
			// The size right after adding is the new zip's place counted from 1, e.g. the third
			// zip opened gets cookie 3.
			return mZipFiles.size();
		} catch (IOException e) {
			e.printStackTrace();
			// Zero is below every valid cookie, so it marks a zip that could not be opened.
			return 0;
		}
	}

	public InputStream getEntryInputStream(int cookie, String filePath) throws IOException {
		ZipFile zipFile = getZipFile(cookie);
		ZipEntry entry = zipFile.getEntry(filePath);
		if (entry == null) {
			throw new FileNotFoundException(filePath);
		}
		return zipFile.getInputStream(entry);
	}

	/**
	 * Maps each entry's name to its size in bytes.
	 */
	public Map<String,String> list(int cookie) throws IOException {
		Map<String,String> entries = new HashMap<String,String>();
		for (ZipEntry entry : Collections.list(getZipFile(cookie).entries())) {
			// ZipEntry reports -1 when the size is not known, which is stored here as "-1".
			entries.put(entry.getName(), String.valueOf(entry.getSize()));
		}
		return entries;
	}

	public void close() {
		for (ZipFile zipFile : mZipFiles) {
			try {
				zipFile.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// After clearing, the next zip added gets cookie 1 again.
		mZipFiles.clear();
	}

	private ZipFile getZipFile(int cookie) throws FileNotFoundException {
		if (cookie < 1 || cookie > mZipFiles.size()) {
			throw new FileNotFoundException("no zip for cookie " + cookie);
		}
		return mZipFiles.get(cookie - 1);
	}
}

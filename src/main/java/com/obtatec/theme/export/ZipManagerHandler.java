package com.obtatec.theme.export;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class ZipManagerHandler {

	private static final String TAG = ZipManagerHandler.class.getSimpleName();

	protected ZipManager mZipManager;

	protected int mRefCount = 0;
	
	/**
	 * Each init needs one matching close. Only the init that finds the count at zero creates
	 * mZipManager, and only the close that brings the count to zero closes it.
	 */
	public void init() {
		if (mRefCount == 0) {
			mZipManager = new ZipManager();
		}
		mRefCount++;
	}

	public void close() {
		mRefCount--;
		if (mRefCount == 0) {
			mZipManager.close();
		}
	}

	public int addZipPath(String zipPath) {
		return mZipManager.addZipPath(zipPath);
	}

	public InputStream getEntryInputStream(int cookie, String filePath) throws IOException {
		return mZipManager.getEntryInputStream(cookie, filePath);
	}
	
	/**
	 * Read errors return null instead of an exception.
	 */
	public Map<String,String> list(int cookie){
		try {
			return mZipManager.list(cookie);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}

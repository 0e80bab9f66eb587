package com.obtatec.theme.export;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class ZipManagerHandler {

	private static final String TAG = ZipManagerHandler.class.getSimpleName();

	protected ZipManager mZipManager;

	protected int mRefCount = 0;
	
	/**
	 * Each init needs one matching close, and each init replaces mZipManager. Only the close that
	 * brings the count to zero closes the manager.
	 */
	public void init() {
		mZipManager = new ZipManager();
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

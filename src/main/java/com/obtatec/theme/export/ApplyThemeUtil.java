package com.obtatec.theme.export;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Copies entries of a theme package (a zip) out to files.
 */
public class ApplyThemeUtil {

	private String mGnzPath;

	public ApplyThemeUtil(String gnzPath) {
		mGnzPath = gnzPath;
	}

	/**
	 * Creates destPath's missing parent folders first when mkdirs is true. An I/O error is
	 * printed, not thrown.
	 */
	public void setFileToPath(Context context, String entryPath, String destPath, boolean mkdirs) {
		ZipManagerHandler handler = new ZipManagerHandler();
		handler.init();
		try {
			File dest = new File(destPath);
			if (mkdirs) {
				dest.getAbsoluteFile().getParentFile().mkdirs();
			}
			// closing the handler closes the entry's stream with its zip
			Files.copy(handler.getEntryInputStream(handler.addZipPath(mGnzPath), entryPath),
					dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			handler.close();
		}
	}
}

/*
 * Tests the handler's cookie calls against small zips written to the working folder.
 */
package com.obtatec.theme.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

public class ZipManagerHandlerTest {

	/**
	 * Writes a zip holding only entryPath with data, replacing any file already there, and returns
	 * the zip so its path can be passed on.
	 */
	static File writeZip(File zip, String entryPath, byte[] data) throws IOException {
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		out.putNextEntry(new ZipEntry(entryPath));
		out.write(data);
		out.close();
		return zip;
	}

	private static int read(ZipManagerHandler handler, int cookie) throws IOException {
		return handler.getEntryInputStream(cookie, "a.txt").read();
	}

	@Test
	public void readsPackageByCookie() throws IOException {
		ZipManagerHandler handler = new ZipManagerHandler();
		handler.init();
		int cookie = handler.addZipPath(writeZip(new File("a.zip"), "a.txt", new byte[] {7, 8}).getPath());
		assertEquals(7, read(handler, cookie));
		assertEquals("2", handler.list(cookie).get("a.txt"));
		assertEquals(0, handler.addZipPath("no.zip"));
		// For cookie 0, list returns null while reading an entry throws FileNotFoundException.
		assertNull(handler.list(0));
		try {
			read(handler, 0);
			throw new AssertionError();
		} catch (FileNotFoundException expected) {
		}
		handler.close();
	}

	@Test
	public void secondInitKeepsFirstCookie() throws IOException {
		ZipManagerHandler handler = new ZipManagerHandler();
		handler.init();
		int cookie = handler.addZipPath(writeZip(new File("a.zip"), "a.txt", new byte[] {7}).getPath());
		// A second init must keep the zips already added.
		handler.init();
		assertEquals(7, read(handler, cookie));
		handler.close();
		// The test expects the cookie to still read after the first close.
		assertEquals(7, read(handler, cookie));
		handler.close();
	}
}

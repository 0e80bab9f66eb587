/*
 * Robolectric tests for how the background reader picks an app's background image and passes
 * theme-change broadcasts to its listener. Before each test the temp image and the record file are
 * deleted and the reader is created on the application context. After each test the system theme
 * package and its folders are removed.
 */
package com.obtatec.theme.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeAppBgReaderTest {
	private static final File TEMP = new File("data/misc/gionee/theme/Temp/secretary_bg.png");
	private static final File RECORD = new File("data/misc/gionee/theme/v3/data.properties");
	private static final File SYS_THEME = new File("/system/app/GN_Graf.gnz");

	private Context context = RuntimeEnvironment.getApplication();
	/**
	 * The reader comes from getInstance and is created again in setUp before every test.
	 */
	private ThemeAppBgReader reader = ThemeAppBgReader.getInstance();
	private int changes;

	@Before
	public void setUp() {
		TEMP.delete();
		RECORD.delete();
		reader.create(context);
	}

	@After
	public void tearDown() {
		SYS_THEME.delete();
		SYS_THEME.getParentFile().delete();
		new File("/system").delete();
	}

	/**
	 * Encodes a blank PNG one pixel high, so a returned background can be told apart by its width
	 * alone.
	 */
	private static byte[] png(int width) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(width, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	private int secretaryWidth() {
		return ((BitmapDrawable) reader.getAppBackground(ThemeAppBgReader.App.SECRETARY)).getBitmap().getWidth();
	}

	@Test
	public void backgroundFromTempImageOrDefaultPackage() throws IOException {
		SYS_THEME.getParentFile().mkdirs();
		ZipManagerHandlerTest.writeZip(SYS_THEME, "other/app/secretary_bg.png", png(9));
		// With no temp image, the background comes from the system package's entry, which is 9
		// wide.
		assertEquals(9, secretaryWidth());
		ZipManagerHandlerTest.writeZip(SYS_THEME, "other/app/secretary_bg.png", png(5));
		// The package now holds a 5-wide image, yet the reader still returns the 9-wide one.
		assertEquals(9, secretaryWidth());

		TEMP.delete();
		RECORD.getParentFile().mkdirs();
		new FileOutputStream(RECORD).close();
		// Once the temp image is gone and an empty record file exists, the reader returns null.
		assertNull(reader.getAppBackground(ThemeAppBgReader.App.SECRETARY));
	}

	@Test
	public void themeChangeIsToldUntilDestroy() {
		Intent intent = new Intent("com.obtatec.intent.action.theme.change");
		intent.addCategory("com.obtatec.intent.category.theme.V3");
		reader.setThemeChangeListener(null);
		context.sendBroadcast(intent);
		// Idling the main looper delivers the queued broadcast before the next step runs.
		shadowOf(Looper.getMainLooper()).idle();
		reader.setThemeChangeListener(new ThemeAppBgReader.IThemeChangeListener() {
			@Override
			public void themeChange() {
				changes++;
			}
		});
		context.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
		reader.destroy();
		context.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
		// Only the broadcast sent while a listener was set is counted; nothing is counted for the
		// one with a null listener or the one sent after destroy.
		assertEquals(1, changes);
	}
}

package com.selrovan.pay.api.android;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayUtilTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File apk(byte[] lastExtra) throws Exception {
		File f = tmp.newFile("app.apk");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f))) {
			out.putNextEntry(new ZipEntry("classes.dex"));
			out.write(1);
			ZipEntry last = new ZipEntry("META-INF/last");
			last.setExtra(lastExtra);
			out.putNextEntry(last);
			out.write(2);
		}
		return f;
	}

	@Test
	public void readsTheChannelIdThatTheLastEntryCarries() throws Exception {
		// a well-formed extra block: tag 0x0e0f, 2-byte length, then the channel id
		String acid = PayUtil.read(apk(new byte[] { 0x0f, 0x0e, 6, 0, 'c', 'h', 'a', 'n', '4', '2' }));
		assertTrue(acid, acid.endsWith("chan42"));
	}

	@Test
	public void noWatermarkGivesNull() throws Exception {
		assertNull(PayUtil.read(apk(new byte[] { 0x01, 0x02, 2, 0, 'x', 'y' })));
	}
}

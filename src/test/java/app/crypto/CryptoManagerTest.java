/*
 * Checks that CryptoManager turns a file of random bytes into output that differs from the input.
 * The same user text must decrypt it back byte for byte, and another user text must not yield the
 * plaintext. Robolectric supplies the Android application the encryption code runs in.
 */
package app.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import com.taldetia.eTutor.common.utils.eTutorCommonConstants.eTutorDataType;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CryptoManagerTest
{
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void contentFileEncryptsAndDecryptsOnlyWithItsUserText() throws Exception
	{
		byte[] plain = new byte[2 * 1020 + 517];
		// A fixed seed gives the same 2557 bytes on every run, so a failure repeats.
		new Random(7).nextBytes(plain);
		File in = tmp.newFile("topic.html"), enc = tmp.newFile("topic.enc");
		Files.write(in.toPath(), plain);

		CryptoManager.encryptFile(in, enc, eTutorDataType.ezPrism, "KA01", null);
		assertFalse(Arrays.equals(plain, Files.readAllBytes(enc.toPath())));

		ByteArrayInputStream back = CryptoManager.decryptFile(enc.getPath(), eTutorDataType.ezPrism, "KA01", true);
		assertArrayEquals(plain, back.readAllBytes());

		ByteArrayInputStream wrong = CryptoManager.decryptFile(enc.getPath(), eTutorDataType.ezPrism, "KA02", true);
		// Passes whether decryption with the wrong text returns null or returns other bytes.
		assertFalse(wrong != null && Arrays.equals(plain, wrong.readAllBytes()));
	}
}

package app.crypto;

import com.taldetia.eTutor.common.utils.eTutorCommonConstants.eTutorDataType;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Builds the crypto text that CryptoManager turns into a FileCipher: the same data type and user
 * text always give the same 64 ASCII characters, and each data type gives its own text.
 */
public class PlaceholderTextGenerator
{
	public String buildPlaceholderText(eTutorDataType dataType, String userText)
	{
		String seed = dataType.name() + "/" + (userText == null ? "" : userText);
		try
		{
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8));
			StringBuilder text = new StringBuilder();
			for (byte b : digest)
				text.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
			return text.toString();
		}
		catch (NoSuchAlgorithmException ex)		// every Java platform has SHA-256
		{
			throw new IllegalStateException(ex);
		}
	}
}

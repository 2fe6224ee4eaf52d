package app.crypto;

import com.taldetia.eTutor.common.utils.FileManagerUtils;
import com.taldetia.eTutor.common.utils.eTutorCommonConstants.eTutorDataType;
import com.taldetia.eTutor.common.utils.eTutorCommonDebugUnit;
import com.taldetia.eTutor.common.utils.eTutorCommonDebugUnit.eDebugOptionInClass;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

/**
 * Crypto manager for encrypting and decrypting files and streams.
 *<p>
 * Each call builds a new FileCipher object from the data type and the user crypto text.
 */
public class CryptoManager
{
	public static final eDebugOptionInClass	debugOption		= eDebugOptionInClass.CryptoManager;

	/**
	 * A factory method building FileCipher object seeded by passwords combinations.
	 *
	 * @param dataType - eTutor data type - forming one of Crypto passwords
	 * @param userCrypto	- String containing plain Crypto secret. This, together with dataType is used to build the Crypto password
	 *
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	private static FileCipher createCipher(eTutorDataType dataType, String userCrypto) throws UnsupportedEncodingException 
	{
		PlaceholderTextGenerator placeholderTextGenerator	= new PlaceholderTextGenerator();
		// The same data type and user text must be given for encrypt and decrypt. The UTF-8 bytes
		// must be at least 48 long, or FileCipher throws IllegalArgumentException. Non-ASCII
		// characters take more than one byte each.
		String	permutatedPassword	= placeholderTextGenerator.buildPlaceholderText(dataType, userCrypto);
		
		byte[] pwdBytes = permutatedPassword.getBytes("UTF-8");

		return new FileCipher(pwdBytes, dataType);
	}

	/**
	 * Decrypts the file contents from given input file, using given data-type and the given user-crypto clear words
	 *
	 * @param inputFileNameWithPath			- Input file to decrypt contents from
	 * @param dataType						- Data type to use in building Crypto key (both encryption and decryption)
	 * @param userCrypto						- User parameter, in clear text, used together with the data type to build the key
	 * @param cipherFileHasIVblockPrefix	- Cipher input file with Initial Vector (IV) bytes at the beginning of each cipher block.
	 * 				If the input file has IV block prefix, this parameter shall be set to true. Otherwise the file contents are returned as they are.
	 *
	 * @return the decrypted stream, or null on failure
	 */
	public static ByteArrayInputStream decryptFile(String inputFileNameWithPath, eTutorDataType dataType, String userCrypto,
												   boolean cipherFileHasIVblockPrefix)
	{
		ByteArrayInputStream result;
		FileCipher cipher;
		try
		{
			cipher = createCipher(dataType, userCrypto);
			result = cipher.decryptFileToStream(inputFileNameWithPath, cipherFileHasIVblockPrefix);
		}
		catch(Exception ex)
		{
			result = null;
			eTutorCommonDebugUnit.logException(
				debugOption,
				"decryptFile",
				"While decryping file " + inputFileNameWithPath + ": " + ex.getMessage(),
				ex
			);
		}
		return result;
	}

	/**
	 * Decrypts the given input file and writes the decoded bytes into output file.
	 *
	 * @param inputFile
	 * @param outputFile
	 * @param dataType
	 * @param userCrypto
	 * @param cipherFileHasIVblockPrefix
	 */
	public static void decryptFileToFile (File inputFile, File outputFile, eTutorDataType dataType, String userCrypto, boolean cipherFileHasIVblockPrefix)
	{
		try
		{
			// On failure decryptFile returns null. The exception that follows is caught below, and
			// no output file is opened.
			ByteArrayInputStream inputStream = decryptFile( inputFile.getAbsolutePath(), dataType, userCrypto, cipherFileHasIVblockPrefix);
			byte[] streamBytes = new byte[inputStream.available()];
			inputStream.read(streamBytes);
			try (FileOutputStream fos = new FileOutputStream(outputFile))
			{
				fos.write(streamBytes);
				fos.flush();
			}
		} catch (Exception ex)
		{
			eTutorCommonDebugUnit.logException(
					debugOption,
					"decryptFile",
					"While decryping file " + inputFile.getAbsolutePath() + ": " + ex.getMessage(),
					ex
			);
		}
	}

	/**
	 * Encrypts the contents of the given input file into the output file.
	 *
	 * @param inputFile
	 * @param outputFile
	 * @param dataType
	 * @param userCrypto				- User parameter, in clear text, used together with the data type to build the key
	 * @param cryptoParamFileNameWithPath - not used
	 *
	 * @return
	 */
	public static boolean encryptFile(  File inputFile, File outputFile, eTutorDataType dataType, String userCrypto,
											String cryptoParamFileNameWithPath) throws IOException, InvalidKeyException,
																					   InvalidParameterSpecException, BadPaddingException, IllegalBlockSizeException
	{
		// Failures surface as exceptions, so the method returns true whenever it returns at all.
		FileInputStream fileInputStream = new FileInputStream(inputFile);
		try
		{
			encryptStreamToFile(fileInputStream, outputFile, dataType, userCrypto);
		}
		finally
		{
			fileInputStream.close();
		}
		return true;
	}

	/**
	 * Encrypts the available bytes of the given stream and writes them into the output file.
	 *
	 * @param inputStream
	 * @param outputFile
	 * @param dataType
	 * @param userCrypto
	 * @throws IOException
	 * @throws InvalidKeyException
	 * @throws InvalidParameterSpecException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 */
	public static void encryptStreamToFile (InputStream inputStream, File outputFile, eTutorDataType dataType,
											String userCrypto) throws IOException, InvalidKeyException, InvalidParameterSpecException,
											BadPaddingException, IllegalBlockSizeException
	{
		// Only the bytes available() reports are read, in a single call, and encrypted as one
		// input.
		int streamLen = inputStream.available();
		byte[] inputBytes = new byte[streamLen];
		inputStream.read(inputBytes);
		byte[] encrBytes = createCipher(dataType, userCrypto).encryptBytes(inputBytes);
		FileManagerUtils.writeFileBytes(encrBytes, outputFile);
	}

	public static String placeholderText(eTutorDataType dataType)
	{
		PlaceholderTextGenerator placeholderTextGenerator	= new PlaceholderTextGenerator();
		return placeholderTextGenerator.buildPlaceholderText(dataType, null);
	}
}

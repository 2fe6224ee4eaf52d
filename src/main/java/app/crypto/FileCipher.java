package app.crypto;

import com.taldetia.eTutor.common.utils.eTutorCommonConstants.eTutorDataType;
import com.taldetia.eTutor.common.utils.eTutorCommonDebugUnit;
import com.taldetia.eTutor.common.utils.eTutorCommonDebugUnit.eDebugOptionInClass;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.spec.InvalidParameterSpecException;
import java.security.spec.KeySpec;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts and decrypts data with AES/CBC using a password-derived key.
 * Cipher data is stored as a sequence of blocks, each prefixed by its own 16-byte IV.
 */

public class FileCipher
{
	/**
	 * Pairs one block's 16-byte IV with its cipher bytes. It keeps the arrays it is given, not
	 * copies.
	 */
	private class IvBlock
	{
		public IvBlock(byte[] iv, byte[] data)
		{
			this.iv = iv;
			this.data = data;
		}
		private byte [] iv;
		private byte [] data;
		public byte[] getIv()
		{
			return iv;
		}
		public byte[] getData()
		{
			return data;
		}
	}

	public static final eDebugOptionInClass	debugOption		= eDebugOptionInClass.CryptoHelper;

	private SecretKey key;
	private Cipher cipher;

	/**
	 * Crypto param must be at least 48 bytes: 16 for salt + the rest for password
	 * @param cryptoParamBytes
	 */
	public FileCipher(byte[] cryptoParamBytes, eTutorDataType dataType)
	{
		key = null;
		cipher = null;

		// 48 bytes means 16 bytes of salt plus at least 32 password bytes. For example, 60 bytes
		// gives salt 0..15 and a 44-byte password.
		if( cryptoParamBytes.length < 48)
			throw new IllegalArgumentException("Crypto-param is too short = " + cryptoParamBytes.length);


		byte[]	PBEsaltBytes	= Arrays.copyOfRange(cryptoParamBytes, 0, 16);				// Take first 16 bytes as PBE salt
		byte[]	PBEtextBytes	= Arrays.copyOfRange(cryptoParamBytes, 16, cryptoParamBytes.length);		// Take the rest as PBE password

		try
		{
			String	PBEpassword						= new String(PBEtextBytes, "UTF-8");
			char[]	PBEcryptoParamCharArray			= PBEpassword.toCharArray();
			SecretKeyFactory skf					= null;
			// ezMirror uses the default provider's PBKDF2. Every other type asks for the "BC"
			// provider, which must be registered or getInstance throws. Encrypt and decrypt must
			// use the same data type to get the same key.
			if (dataType==eTutorDataType.ezMirror) 
			{
			    skf = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
			} else 
			{
				skf = SecretKeyFactory.getInstance("PBEWITHHMACSHA1", "BC");
			}

			// The salt, the 1024 iterations and the 128-bit length all feed the key. Changing any
			// of them makes existing files undecryptable.
			KeySpec spec							= new PBEKeySpec(PBEcryptoParamCharArray, PBEsaltBytes, 1024, 128);
			SecretKey tmp							= skf.generateSecret(spec);
			byte[] raw 								= tmp.getEncoded();
			// The first 16 bytes give an AES-128 key.
			byte[] key16							= Arrays.copyOfRange(raw, 0, 16);
			key								= new SecretKeySpec(key16, "AES");
			cipher									= Cipher.getInstance("AES/CBC/PKCS5Padding");
		}
		catch(Exception ex)			// Unlikely but possible exceptions: GeneralSecurityException, UnsupportedEncodingException
		{
			eTutorCommonDebugUnit.logException(debugOption, "CryptoHelper", ex.getMessage(), ex);
		}
	}

	/**
	 * Decrypts a portion (block) of data.
	 *
	 * @param ivBlock
	 * @return
	 * @throws InvalidAlgorithmParameterException
	 * @throws InvalidKeyException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 */
	private byte[] decryptBlock( IvBlock ivBlock ) throws InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException,
																IllegalBlockSizeException
	{
		byte[] blockBytes = null;

			// Initialise with the block's own IV
			cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(ivBlock.getIv()));

			blockBytes = cipher.doFinal(ivBlock.getData());

		return blockBytes;
	}

	/**
	 * Encrypts one block of plain bytes.
	 *
	 * @param decryptedBlock		- Plain bytes to encrypt.
	 * @return
	 * @throws InvalidKeyException
	 * @throws InvalidParameterSpecException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 */
	private IvBlock encryptBlock( byte[] decryptedBlock) throws InvalidKeyException, InvalidParameterSpecException, BadPaddingException,
																IllegalBlockSizeException
	{
		// Cipher: Init. A secret key and get back IV from actual encryption
			cipher.init(Cipher.ENCRYPT_MODE, key);

			// Create the IvBlock to hold IV and data
			return new IvBlock (cipher.getParameters().getParameterSpec(IvParameterSpec.class).getIV(), cipher.doFinal(decryptedBlock));
	}

	/**
	 * Reads the given file and decrypts its contents.
	 *
	 * @param fileFullName
	 * @param skipIVchars
	 * @return
	 * @throws IOException
	 * @throws InvalidAlgorithmParameterException
	 * @throws InvalidKeyException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 */
	public ByteArrayInputStream decryptFileToStream (String fileFullName, boolean skipIVchars) throws IOException,
				InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException
	{
			File inputFile = new File(fileFullName);
			DataInputStream dataInputStream = new DataInputStream(new FileInputStream(inputFile));
			byte[] plainText;
			try
			{

			// Get available bytes
			byte[] ciphertext = new byte[dataInputStream.available()];
			dataInputStream.read(ciphertext);
			
			
			// With skipIVchars false the file bytes are returned unchanged.
			plainText = this.decryptBytes(ciphertext, skipIVchars);
			}
			finally
			{
			
			dataInputStream.close();
			}
			
			return new ByteArrayInputStream(plainText);
			
	}
	
	/** 
	 * Decrypts consecutive IV-prefixed cipher blocks. If updateIV is false, the given bytes are returned unchanged.
	 * 
	 * @param cipherText
	 * @param updateIV
	 * @return
	 * @throws IOException
	 * @throws InvalidAlgorithmParameterException
	 * @throws InvalidKeyException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 */
	public byte[] decryptBytes(byte[] ciphertext, boolean updateIV) throws IOException,
	InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException
	{	
		IvBlock ivBlock;	
		ByteArrayInputStream		plainByteArrayStream;							// Stream from cipher text
		DataInputStream				plainDataStream;
		int 	cipherSize, tailBlockSize;
		byte[]	tailBlockBytes;
		ByteArrayOutputStream		outByteArrayStream = null;				// Stream into which we'll append one-by-one all block bytes.

		// When false, the same array that was passed in is returned.
		if( updateIV )
		{
			
			plainByteArrayStream			= new ByteArrayInputStream(ciphertext);
			plainDataStream	= new DataInputStream(plainByteArrayStream);

			byte[]	cipherBlockChars		= new byte[1024];
			byte[]	cipherBlockIV 			= new byte[16];			

			
			cipherSize							= ciphertext.length;
			
			
			// Decrypt all full blocks (16 bytes IV + 1024 bytes data). The loop breaks when only the tail, if any, is left.
			outByteArrayStream					= new ByteArrayOutputStream();
			// A full record is 1040 bytes: a 16-byte IV and 1024 cipher bytes, which is 1020 plain
			// bytes plus 4 padding bytes. For example, 2560 bytes gives two full records and a
			// 480-byte tail: a 16-byte IV and 464 data bytes, which decrypt to 460.
			while(true)
			{
				// Full block
				if( cipherSize < 1040 )
				{
					break;
				}

				if( plainDataStream.read(cipherBlockIV) != cipherBlockIV.length )
					throw new IllegalArgumentException("Decrypt: File size is incorrect - short block size = " + cipherBlockChars);

				if( plainDataStream.read(cipherBlockChars) != cipherBlockChars.length )
					throw new IllegalArgumentException("Decrypt: File size is incorrect - short block size = " + cipherBlockChars);

				// The IV and data buffers are refilled on every pass, so each block is decrypted
				// before the next read.
				ivBlock	= new IvBlock(cipherBlockIV, cipherBlockChars);

				// Decrypt this block
				outByteArrayStream.write(this.decryptBlock(ivBlock)); 
				cipherSize							-= 1040;		// Finished not tail

				
				
			}

			// Now decrypt the tail, if any
			if( cipherSize > 0 )
			{
				// A tail of 16 bytes or fewer holds no data. It is only logged, not treated as an
				// error.
				tailBlockSize						= cipherSize - 16;		// Tail data size without its IV
				if( tailBlockSize > 0)			
				{
					tailBlockBytes					= new byte[tailBlockSize];
					if( plainDataStream.read(cipherBlockIV) != cipherBlockIV.length )
						throw new IllegalArgumentException("Decrypt: File size is incorrect - short(er) block size = " + tailBlockSize);

					if( plainDataStream.read(tailBlockBytes) != tailBlockBytes.length)
						throw new IllegalArgumentException("Decrypt: File size is incorrect - short(er) block size = " + tailBlockSize);

					byte [] plainBytes = this.decryptBlock(new IvBlock(cipherBlockIV,tailBlockBytes));
					
					outByteArrayStream.write(plainBytes); 

				}
				else
					eTutorCommonDebugUnit.logMessage(debugOption, "CryptoStreamDecrypt",
							"CryptoStreamDecrypt: Unexpected short number of tail bytes in the input cipher file: " + cipherSize);
			}

			plainDataStream.close();
			// The result is a new array holding only the decrypted bytes.
			ciphertext = outByteArrayStream.toByteArray();
			outByteArrayStream.close();
		}

		return ciphertext;
	}

	/**
	 * Encrypts the given byte[] array in blocks of 1020 plain bytes, each written as its IV followed by its cipher bytes.
	 *
	 * @param plainByteArray
	 * @return byte[]
	 * @throws IOException
	 * @throws InvalidKeyException
	 * @throws InvalidParameterSpecException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 */
	public byte[] encryptBytes(byte[] plainByteArray) throws IOException, InvalidKeyException, InvalidParameterSpecException,
															 BadPaddingException, IllegalBlockSizeException
	{
		IvBlock ivBlock;
		ByteArrayInputStream plainByteArrayStream = new ByteArrayInputStream(plainByteArray);							// Stream from plain text
		// 1020 plain bytes pad to exactly 1024 cipher bytes, so each full block plus its IV fills
		// the 1040-byte record that decryptBytes expects.
		byte[] plainBlockBytes = new byte[1020];
		int 	plainCipherLen = plainByteArrayStream.available();

		ByteArrayOutputStream outByteArrayStream = new ByteArrayOutputStream();
		DataOutputStream outDataStreamOutt = new DataOutputStream(outByteArrayStream);
		
		// Empty input produces empty output. An exact multiple of 1020 ends with the count at 0,
		// so no extra block is written.
		do
		{
			if( plainCipherLen <= 0 )		// Check: Now can't be negative
				break;

			// The smaller tail array lets one read fill it exactly. Its cipher length is the next
			// multiple of 16 above its size.
			if( plainCipherLen < 1020 )			// Tail block requires special handling
				plainBlockBytes = new byte[plainCipherLen];

			plainByteArrayStream.read(plainBlockBytes);
			
	    		ivBlock = this.encryptBlock(plainBlockBytes);
	    		
			// The IV goes first, as decryptBytes reads it back.
			outDataStreamOutt.write(ivBlock.getIv());
			outDataStreamOutt.write(ivBlock.getData());

			plainCipherLen -= 1020;
		}
		while(true);							// We either get a tail block or will break because no bytes are left
				outDataStreamOutt.close();
				
				return outByteArrayStream.toByteArray();
	}
}

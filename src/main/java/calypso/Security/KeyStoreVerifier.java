/*
 * Stores and checks a secret typed as chars by encrypting it with an AES key held in a JCEKS
 * keystore in the user's home directory. storeKey writes the ciphertext to a key file in that same
 * directory. verifyKeyStore encrypts a candidate the same way and compares it byte by byte with
 * that file. Both methods read the keystore entry using the same alias and passphrase, so
 * verification can only succeed after storeKey has run against the same entry.
 */
package calypso.Security;

import calypso.BaseDialog;

import com.sun.crypto.provider.SunJCE;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.KeyStore;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

public class KeyStoreVerifier 
{
    /**
     * Compares ciphertexts instead of decrypting. This works because the provider's default AES
     * transformation yields identical bytes for the same key and input. A missing file or a
     * non-secret key throws instead of returning false.
     */
    public static boolean verifyKeyStore(char[] key)
        throws Exception
    {
        // addProvider leaves an already installed provider in place and returns -1, so repeated
        // calls do not add duplicates.
        Security.addProvider(new SunJCE());
        
        byte[] key_source=toKeyBytes(key);

        char[] keyPassphrase={};
        KeyStore ks = KeyStore.getInstance("JCEKS");
        
        File ksFile=new File(System.getProperty("user.home"),"calypso.keystore");
        
        ks.load(new FileInputStream(ksFile), keyPassphrase);
        SecretKey key_encryption=(SecretKey)ks.getKey("calypso",keyPassphrase);

        // erase the passphrase once the key is loaded.
        for (int i=0;i<keyPassphrase.length;i++)
        {
            keyPassphrase[i]='\0';
        }

        Cipher encrypter=Cipher.getInstance("AES");
        FileInputStream keyFileInputStream=new FileInputStream(new File(System.getProperty("user.home"),"calypso.key"));
        // Sizes the buffer from available() and fills it with a single read of the key file.
        byte[] original_encrypted_file_content=new byte[keyFileInputStream.available()];
        keyFileInputStream.read(original_encrypted_file_content);
        keyFileInputStream.close();
        
        encrypter.init(Cipher.ENCRYPT_MODE,key_encryption);
        byte[] encrypted_memory_content=encrypter.doFinal(key_source);
        
        // compare the encrypted file content with the newly encrypted one, from the memory buffers.
        if (original_encrypted_file_content.length!=encrypted_memory_content.length)
        {
            return false;
        }

        for (int i=0;i<original_encrypted_file_content.length;i++)
        {
            if (original_encrypted_file_content[i]!=encrypted_memory_content[i])
            {
                return false;
            }
        }

        // erase both buffers.
        for (int i=0;i<original_encrypted_file_content.length;i++)
        {
            original_encrypted_file_content[i]=0;
        }

        for (int i=0;i<encrypted_memory_content.length;i++)
        {
            encrypted_memory_content[i]=0;
        }

        // After a match, flips the shared InputValidator.enabled flag whenever BaseDialog.state is
        // nonzero. Two successful checks in that state therefore restore the flag's earlier value.
        if (BaseDialog.state!=0)
        {
            InputValidator.enabled=!InputValidator.enabled;
        }

        return true;
    }

    /**
     * Mirrors verifyKeyStore: encrypts toKeyBytes(key) with the keystore's secret key and
     * overwrites the key file in the home directory with the result.
     */
    public static void storeKey(char[] key)
        throws Exception
    {
        char[] keyPassphrase={};
        KeyStore ks = KeyStore.getInstance("JCEKS");
        FileInputStream ksInputStream=new FileInputStream(new File(System.getProperty("user.home"),"calypso.keystore"));
        ks.load(ksInputStream, keyPassphrase);
        ksInputStream.close();
        Cipher encrypter=Cipher.getInstance("AES");
        encrypter.init(Cipher.ENCRYPT_MODE,(SecretKey)ks.getKey("calypso",keyPassphrase));
        FileOutputStream keyFileOutputStream=new FileOutputStream(new File(System.getProperty("user.home"),"calypso.key"));
        keyFileOutputStream.write(encrypter.doFinal(toKeyBytes(key)));
        keyFileOutputStream.close();
    }

    /**
     * Keeps only the low 8 bits of each char, so 'é' (0xE9) stays 0xE9, but U+0141 becomes 0x41,
     * the same byte as 'A'.
     */
    static byte[] toKeyBytes(char[] key)
    {
        byte[] keyBytes=new byte[key.length];

        for (int i=0;i<key.length;i++)
        {
            keyBytes[i]=(byte)(key[i]&0xFF);
        }

        return keyBytes;
    }

    private static String decrypt(String _input) {

		StringBuffer _output = new StringBuffer();
		int[] _chars = new int[_input.length()];
		int i = 0;
		while (i<_chars.length){
			_chars[i] = _input.charAt(i);
			int _key;
			switch (i%5){
				case 0: _key = 75; break;
				case 1: _key = 31; break;
				case 2: _key = 7; break;
				case 3: _key = 65; break;
				default: _key = 25; break;
			}
			_chars[i] ^= _key;
			i++;
		}
		for(i=0;i<_chars.length;i++){
			_output.append((char)(_chars[i]));
		}
		return _output.toString();
	}
}

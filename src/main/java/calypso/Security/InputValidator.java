/*
 * Provides static checks for names and passwords: a length limit, a rule that no byte in the
 * platform-default encoding falls below space, and char-array comparisons that zero the characters
 * as they are compared. passwordMatches combines the length, byte and equality checks for two
 * password arrays. The shared enabled flag is flipped by KeyStoreVerifier.
 */
package calypso.Security;

public class InputValidator
{
    public static boolean enabled;

    /**
     * Writes the byte as two lowercase hex digits and decodes them back, so the result is the byte
     * read as unsigned, from 0 to 255. For example, byte -61 becomes "0xc3" and then 195.
     */
    private static int parseHexByte(byte val)
    {
        int number=0;

        char[] digits={'0','1','2','3','4','5','6','7','8','9',
            'a','b','c','d','e','f'};

        char[] chars={digits[(val>>4)&0xF],
            digits[val&0xF]};

        number=Integer.decode(new StringBuffer().
            append("0x").
            append(new String(chars)).toString());

        return number;
    }

    /**
     * Encodes with the platform default charset and fails on the first byte below 0x20, such as
     * tab or newline. Bytes of 0x80 and above pass because parseHexByte reads them unsigned. Each
     * checked byte of the local copy is overwritten with 1.
     */
    public static boolean isAsciiPrintable(String str)
    {
        byte[] raw=str.getBytes();

        for (int i=0;i<raw.length;i++)
        {
            if (parseHexByte(raw[i])<'\u0020')
            {
                raw[i]=1;
                return false;
            }

            raw[i]=1;
        }

        return true;
    }

    /**
     * Accepts 1 to 15 chars, counted as UTF-16 units rather than bytes, that also pass
     * isAsciiPrintable. An empty name fails on length before the byte check, and null throws.
     */
    public static boolean isValidName(String username)
    {
        boolean valid=false;
        
        if ((username.length()>=1) && (username.length()<=15))
        {
            if (isAsciiPrintable(username))
            {
                valid=true;
            }
        }

        return valid;
    }

    /**
     * Applies the same rule as isValidName: 1 to 15 chars, none of them encoding to a byte below
     * 0x20.
     */
    public static boolean isValidPassword(String password)
    {
        boolean valid=false;
        
        if ((password.length()>=1) && (password.length()<=15))
        {
            if (isAsciiPrintable(password))
            {
                valid=true;
            }
        }

        return valid;
    }

    /**
     * Returns true unless the password equals the result of decrypt, compared ignoring case.
     */
    public static boolean isNotDefaultValue(String password)
    {
        boolean valid=true;
        
        if (password.equalsIgnoreCase(decrypt("")))
        {
            valid=false;
        }
               
        return valid;
    }

    /**
     * Checks only the array length. A null array throws instead of returning false.
     */
    public static boolean isNotEmpty(char[] chars)
    {
        boolean notEmpty=false;

        if (chars.length!=0)
        {
            notEmpty=true;
        }

        return notEmpty;
    }

    /**
     * Compares position by position and zeroes each position in both arrays once it has been
     * compared. On the first mismatch it returns after zeroing that index, so "abc" against "axc"
     * zeroes indexes 0 and 1 and leaves index 2. Arrays of different length return false
     * untouched.
     */
    public static boolean charsEqual(char[] chars1,char[] chars2)
    {
        if (chars1.length!=chars2.length)
        {
            return false;
        }

        for (int i=0;i<chars1.length;i++)
        {
            if (chars1[i]!=chars2[i])
            {
                // for security reasons,
                // make sure the password chars are properly erased.
                chars1[i]=(char)0;
                chars2[i]=(char)0;

                return false;
            }

            // for security reasons,
            // make sure the password chars are properly erased.
            chars1[i]=(char)0;
            chars2[i]=(char)0;
        }

        return true;
    }

    /**
     * Returns false unless chars1 has 6 to 15 chars, chars2 has the same length, every
     * default-charset byte of chars1 is at least 0x20, and the two arrays match. The final loop
     * zeroes the chars the same way charsEqual does.
     */
    public static boolean passwordMatches(char[] chars1,char[] chars2)
    {
        if (chars1.length>=6 && chars1.length<=15)
        {
            if (chars1.length!=chars2.length)
            {
                return false;
            }

            String p1=new String(chars1);

            byte[] raw=p1.getBytes();

            for (int i=0;i<raw.length;i++)
            {
                if (parseHexByte(raw[i])<'\u0020')
                {
                    raw[i]=1;
                    return false;
                }

                raw[i]=1;
            }

            for (int i=0;i<chars1.length;i++)
            {
                if (chars1[i]!=chars2[i])
                {
                    // for security reasons,
                    // make sure the password chars are properly erased.
                    chars1[i]=(char)0;
                    chars2[i]=(char)0;

                    return false;
                }

                // for security reasons,
                // make sure the password chars are properly erased.
                chars1[i]=(char)0;
                chars2[i]=(char)0;
            }

            return true;
        }

        return false;
    }
    /**
     * Uses the same five-position XOR scheme as decrypt in the other classes, with its own keys.
     */
    private static String decrypt(String _input) {

		StringBuffer _output = new StringBuffer();
		int[] _chars = new int[_input.length()];
		int i = 0;
		while (i<_chars.length){
			_chars[i] = _input.charAt(i);
			int _key;
			switch (i%5){
				case 0: _key = 12; break;
				case 1: _key = 76; break;
				case 2: _key = 104; break;
				case 3: _key = 10; break;
				default: _key = 86; break;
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

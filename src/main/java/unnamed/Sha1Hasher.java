package unnamed;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA1 hasher
 */
public final class Sha1Hasher {

	private static LanLog log = new LanLog("SHA1");
	
	/**
	 * SHA1 Hash 로 인코딩 후 Hex 스트링을 반환
	 * @param input 해쉬값을 계산할 문자열.
	 * @return 해쉬값을 Hex 스트링 형태로 반환 ( ex "a39caf" )
	 */
	public static String sha1Hex(final String input) {
		if ( StringUtils.isEmpty(input) ) return null;
		
		try {
			final MessageDigest md = MessageDigest.getInstance("SHA1");
			final byte[] b = md.digest( input.getBytes() );
			
			// BigInteger drops leading zero digits. SHA-1 has 40 hex digits, so the result
			// is padded with leading zeros to 40
			// characters.
			String hashCode = ( new BigInteger( 1, b ) ).toString( 16 );
			// 자릿수(앞)에 0 빠진게 있어서 0으로 채움!
			final int hashLength = hashCode.length();
			if(hashLength < 40) {
				StringBuilder sb = new StringBuilder(40);
				for(int i=0; i < 40 - hashLength; i++) {
					sb.append('0');
				}
				sb.append(hashCode);
				hashCode = sb.toString();
			}
			return hashCode;
			
		} catch ( NoSuchAlgorithmException ex ) {
			log.debug(ex.getMessage());
		}
		return null;
	}
}

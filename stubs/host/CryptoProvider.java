package host;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.SecureRandomSpi;
import java.security.Security;

/**
 * Stand-in for the "Crypto" security provider of old Android, which the JDK lacks. Its SHA1PRNG
 * hands on to the JDK's SHA1PRNG, so a seed set before the first use gives the same bytes, and
 * so the same key, every time. Add it once with {@link #install}, as the phone has it built in.
 */
public class CryptoProvider extends Provider {

	public CryptoProvider() {
		super("Crypto", "1.0", "SHA1PRNG handed on to the JDK");
		put("SecureRandom.SHA1PRNG", Sha1Prng.class.getName());
	}

	public static void install() {
		if (Security.getProvider("Crypto") == null) {
			Security.addProvider(new CryptoProvider());
		}
	}

	public static final class Sha1Prng extends SecureRandomSpi {
		private final SecureRandom jdk;

		public Sha1Prng() throws NoSuchAlgorithmException, NoSuchProviderException {
			jdk = SecureRandom.getInstance("SHA1PRNG", "SUN");
		}

		@Override
		protected void engineSetSeed(byte[] seed) {
			jdk.setSeed(seed);
		}

		@Override
		protected void engineNextBytes(byte[] bytes) {
			jdk.nextBytes(bytes);
		}

		@Override
		protected byte[] engineGenerateSeed(int numBytes) {
			return jdk.generateSeed(numBytes);
		}
	}
}

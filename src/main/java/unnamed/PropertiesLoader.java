package unnamed;

import java.io.InputStream;
import java.util.Properties;

/**
 * assets의 property file을 읽는다. 지정된 이름이 없으면 기본 이름을 사용한다.
 */
public final class PropertiesLoader {

	public static Properties loadProperties(final String nameByConfigure, final String defaultName) {
		final boolean isDefaultName = StringUtils.isEmpty(nameByConfigure);
		// An empty or null configured name falls back to the default file name.
		final String fileName = (isDefaultName) ? defaultName : nameByConfigure;
		Properties ret = new Properties();
		try {
			// Any failure, including a missing asset, leaves the Properties empty. The stream is
			// closed after loading.
			final InputStream is = LineConfig.getContext().getAssets().open(fileName);
			try {
				ret.load(is);
			} finally {
				is.close();
			}
		} catch (Exception ignore) {}
		return ret;
	}
}

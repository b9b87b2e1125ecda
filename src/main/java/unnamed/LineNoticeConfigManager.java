/*
 * Reads the host app's properties file from assets and copies its settings into LineConfig.
 * loadConfig returns early, setting nothing, when no file name is configured or the loaded
 * properties are empty. The latter also happens when the context or asset is unavailable, because
 * the loader swallows those failures. Otherwise it sets app id, phase and market code only when
 * they are present, and always sets the polling and cache durations, falling back to defaults. It
 * then builds one BoardInfo each for the notice, help and terms categories.
 */
package unnamed;

import android.content.Context;

import java.util.Locale;
import java.util.Properties;

/**
 * host app이 지정한 property file을 사용한 환경설정.
 */
public final class LineNoticeConfigManager {
	private static final LanLog log = new LanLog("LineNoticeConfigManager");

	private static final String[] noticeCategories = new String[] { "notice", "help", "terms" };
	
	private static Properties properties;
	

	public static void loadConfig() {
		
		// config settings
		final String propertiesFileName = LineConfig.getPropertiesFileName();
		if (StringUtils.isEmpty(propertiesFileName)) {
			log.debug("propertiesFileName empty!!");
			return;
		}
			
		// 호스트앱이 지정한 properties 파일
		properties = PropertiesLoader.loadProperties(propertiesFileName, "line.notice.properties");

		if (properties.isEmpty()) {
			log.debug("properties is empty!!");
			return;
		}
		
		// appid
		String id = properties.getProperty("appId");
		if (StringUtils.isNotEmpty(id)) LineConfig.setAppId(id);
		
		// server phase
		String phase = properties.getProperty("phase");
		// The value is upper-cased first, so a file value of "beta" reaches ServerStage.fromString
		// as "BETA".
		if (StringUtils.isNotEmpty(phase)) LineConfig.setPhase(ServerStage.fromString(phase.toUpperCase(Locale.getDefault())));
		
		// market code
		String marketcode = properties.getProperty("market");
		if (StringUtils.isNotEmpty(marketcode)) LineConfig.setMarketCode(marketcode);
		
		// 메시지 polling time (기본 10)
		String minutes = properties.getProperty("notification.polling");
		// Always set: a missing key gives 10, while a non-numeric value throws
		// NumberFormatException out of loadConfig, so the settings after it are skipped.
		LineConfig.setNotificationPolling((StringUtils.isNotEmpty(minutes)) ? Long.parseLong(minutes) : 10);
		
		// newCount 캐시 유지 시간 설정.
		String seconds = properties.getProperty("board.newCount.cache");
		LineConfig.setNewCountCache((StringUtils.isNotEmpty(seconds)) ? Long.parseLong(seconds) : 60);
		
		final Context context = LineConfig.getContext();
		
		// For the category "help" the keys read are board.category.help.listSize, .includeBody,
		// .newMarkTerm, .title and .background. Any key that is absent keeps BoardInfo's default:
		// 20, false, 3, "" and 0.
		for (final String cat : noticeCategories) {
			// 각 카테고리별 설정
			final String pKey1 = String.format("board.category.%s.listSize", cat);
			final String pKey2 = String.format("board.category.%s.includeBody", cat);
			final String pKey3 = String.format("board.category.%s.newMarkTerm", cat);
			final String pKey4 = String.format("board.category.%s.title", cat);
			final String pKey5 = String.format("board.category.%s.background", cat);
			final BoardInfo bi = new BoardInfo();
			bi.category = cat;
			if (StringUtils.isNotEmpty(properties.getProperty(pKey1))) bi.listSize = Long.parseLong(properties.getProperty(pKey1));
			if (StringUtils.isNotEmpty(properties.getProperty(pKey2))) bi.includeBody = Boolean.parseBoolean(properties.getProperty(pKey2));
			if (StringUtils.isNotEmpty(properties.getProperty(pKey3))) bi.newMarkTerm = Integer.parseInt(properties.getProperty(pKey3));
			if (StringUtils.isNotEmpty(properties.getProperty(pKey4))) bi.headerTitle = properties.getProperty(pKey4);
			// The background value names a drawable in the host app's package. getIdentifier
			// returns 0 when no such drawable exists, which equals BoardInfo's no-resource
			// default.
			if (StringUtils.isNotEmpty(properties.getProperty(pKey5))) bi.headerResId = context.getResources().getIdentifier(properties.getProperty(pKey5), "drawable", context.getPackageName());
			// A fresh BoardInfo is built for each category, so one category's settings never leak
			// into the next.
			LineConfig.setBoardInfo(bi);
		}
		
		// app infomation 캐시 유지 시간 설정. (기본 60)
		final String seconds2 = properties.getProperty("appinfo.cache");
		LineConfig.setAppInfoCache((StringUtils.isNotEmpty(seconds2)) ? Long.parseLong(seconds2) : 60);
	}
}

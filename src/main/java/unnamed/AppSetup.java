/*
 * Configures LineConfig and Analytics once at application start, then serves settings actions that
 * open notice, help and terms boards with header labels cached from string resources. init must
 * run before any open method, because the labels are only filled there; before that, each board
 * header is null. The languageOverride and resumed fields are shared between the lifecycle
 * callbacks and setLanguage. onResume starts Analytics only once an override has been recorded,
 * and setLanguage starts it only while resumed is true. setLanguage applies its change on the main
 * looper, so its effect is not yet visible when the call returns.
 */
package unnamed;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.linecorp.conference.AppConfig;
import com.linecorp.conference.R;

import java.util.HashMap;
import java.util.Locale;

public final class AppSetup {

	private static String noticeLabel, helpLabel, termsLabel, privacyLabel, licenseLabel;

	static String languageOverride;

	static boolean resumed;

	public static void init(Application app) {

		Analytics.init(app);

		// A staging build selects both test mode and the BETA server phase; otherwise the phase is
		// REAL.
		boolean staging = AppConfig.isTestEnvironment();

		LineConfig.setTestMode(staging);

		Locale locale = Locale.getDefault();

		LineConfig.setAppId(AppConfig.getServiceName());
		LineConfig.setPhase(staging? ServerStage.BETA : ServerStage.REAL);
		LineConfig.setStateCode(StateCodes.ENABLED);
		LineConfig.setDefaultLanguage("en");
		LineConfig.setLanguage(LocaleUtil.getLanguageTag(locale));
		LineConfig.setCountry(LocaleUtil.getCountryCode(locale));
		LineConfig.setMarketCode("googleplay");
		LineConfig.load();
		LineConfig.setExtras(new HashMap());
		LineConfig.apply();

		noticeLabel = app.getString(R.string.settings_notice);
		helpLabel = app.getString(R.string.settings_help);
		termsLabel = app.getString(R.string.settings_about_terms);
		privacyLabel = app.getString(R.string.settings_about_rules);
		licenseLabel = app.getString(R.string.settings_about_licence);

		// Resets the shared state, so a fresh init starts with no override and not resumed.
		// Analytics.stop then leaves analytics halted until onResume or setLanguage starts it.
		languageOverride = null;
		resumed = false;

		Analytics.stop();
	}

	public static void onResume() {
		// Without a recorded override, a resume only marks the state; a later setLanguage call is
		// what starts analytics.
		if(languageOverride != null) {
			Analytics.start();
		}
		resumed = true;
	}

	public static void onPause() {
		resumed = false;
	}

	public static void setLanguage(final String language) {

		// The work is posted to the main looper, so the caller returns before the country and the
		// override change.
		Handler handler = new Handler(Looper.getMainLooper());

		handler.post(new Runnable() {

			@Override
			public final void run() {

				// An empty or null argument falls back to the default locale's country code as the
				// override and leaves LineConfig's country untouched.
				if(!TextUtils.isEmpty(language)) {
					LineConfig.setCountry(language);
					languageOverride = language;
				}
				else {
					languageOverride = LocaleUtil.getCountryCode(Locale.getDefault());
				}

				// If the app is paused now, analytics waits for the next onResume, which then sees
				// the override set here.
				if(resumed) {
					Analytics.start();
				}
			}
		});
	}

	public static void openNotice() {
		// Each open method installs a fresh BoardInfo in LineConfig before asking Analytics to
		// open the board, so the BoardInfo carries the label cached by init.
		BoardInfo boardInfo = new BoardInfo();
		boardInfo.category = "notice";
		boardInfo.headerTitle = noticeLabel;
		LineConfig.setBoardInfo(boardInfo);
		Analytics.openBoard("notice");
	}

	public static void openHelp() {
		BoardInfo boardInfo = new BoardInfo();
		boardInfo.category = "help";
		boardInfo.headerTitle = helpLabel;
		LineConfig.setBoardInfo(boardInfo);
		Analytics.openBoard("help");
	}

	public static void openTerms() {
		BoardInfo boardInfo = new BoardInfo();
		boardInfo.category = "terms";
		boardInfo.headerTitle = termsLabel;
		LineConfig.setBoardInfo(boardInfo);
		Analytics.openBoardPage("terms", "popcorn_terms");
	}

	public static void openPrivacy() {
		BoardInfo boardInfo = new BoardInfo();
		// Privacy and license reuse the terms category and differ from openTerms only in the
		// header label and the page id passed to openBoardPage.
		boardInfo.category = "terms";
		boardInfo.headerTitle = privacyLabel;
		LineConfig.setBoardInfo(boardInfo);
		Analytics.openBoardPage("terms", "popcorn_privacy");
	}
	
	public static void openLicense() {
		BoardInfo boardInfo = new BoardInfo();
		boardInfo.category = "terms";
		boardInfo.headerTitle = licenseLabel;
		LineConfig.setBoardInfo(boardInfo);
		Analytics.openBoardPage("terms", "popcorn_legal");
	}

	public static String getLanguageOverride() {
		return languageOverride;
	}
}

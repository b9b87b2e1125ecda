/*
 * Identifies the running Android device from its build manufacturer and model strings, and turns
 * that identity into camera rotation angles for video capture. One lazily built instance runs
 * init, which maps the manufacturer to a Manufacturer code and the exact model name to a
 * DeviceModel constant. The getters expose those codes, the raw strings and the SDK level. The two
 * rotation methods switch on the DeviceModel to choose a fixed angle, a formula or -1 for unlisted
 * models. The front formula also reads the current display rotation, through a Context that
 * callers must store beforehand with setContext.
 */
package jp.quatenex.amp.android.core.video;

import android.content.Context;
import android.view.Surface;
import android.view.WindowManager;
import jp.quatenex.amp.android.core.AmpKitLog;

public class AmpCaptureDeviceManager {
	/**
	 * Manufacturer code chosen by init. It stays Manufacturer.DEFAULT when no manufacturer branch
	 * matches, and the two model-only branches at the end of init also leave it at DEFAULT.
	 */
	private int manufacturerType = Manufacturer.DEFAULT;
	/**
	 * Model constant chosen by init and switched on by both rotation methods. It stays
	 * DeviceModel.NULL when the model string matches no entry, which sends both methods to their
	 * default case and a result of -1.
	 */
	private DeviceModel deviceType = DeviceModel.NULL;
	/**
	 * The raw build strings are kept as read, so callers can log or compare them even when no
	 * constant matched.
	 */
	private String manufacturer;
	private String deviceName;
	private String sdkVersionName;
	/**
	 * Numeric API level copied from the build by init; it is 0 only before init has run.
	 */
	private int sdkInt = 0;
	private String logTag = "ALDM";
	private static volatile AmpCaptureDeviceManager instance = null;
	/**
	 * Static, so the value passed to setContext serves every caller of the shared instance. It is
	 * null until setContext runs, and while null, getSystemRotation reports 0.
	 */
	private static Context context = null;

	/**
	 * Private, so getInstance is the only way to get an instance; every field is filled by init
	 * before the instance is published.
	 */
	private AmpCaptureDeviceManager() {
		init();
	}

	/**
	 * Double-checked lazy creation. The synchronized block makes construction run once, and the
	 * volatile instance field makes the fields set by init visible to every thread that reads it.
	 */
	public static AmpCaptureDeviceManager getInstance() {
		if (instance == null) {
			synchronized (AmpCaptureDeviceManager.class){
				if(instance == null){
				instance = new AmpCaptureDeviceManager();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Instance method that writes the static field, so each call replaces the Context for every
	 * caller. Call it before asking for front rotation on the models that use the display
	 * rotation; otherwise their result assumes an unrotated display.
	 */
	public void setContext(Context context){
		AmpCaptureDeviceManager.context = context;
	}

	/**
	 * Public, so it can be run again after construction; each run re-reads the build values and
	 * repeats the whole matching.
	 */
	public void init() {
		// Resetting first means a repeated run starts from DEFAULT and NULL instead of keeping the
		// previous match when nothing matches now.
		manufacturerType = Manufacturer.DEFAULT;
		deviceType = DeviceModel.NULL;
		sdkInt = 0;
		manufacturer = android.os.Build.MANUFACTURER;
		deviceName = android.os.Build.MODEL;
		// Joins the SDK string and the release name with a double underscore; for example, SDK
		// "19" with release "4.4.2" gives "API19__4.4.2".
		sdkVersionName = "API" + android.os.Build.VERSION.SDK + "__"
				+ android.os.Build.VERSION.RELEASE;
		sdkInt = android.os.Build.VERSION.SDK_INT;
		
		AmpKitLog.info(logTag, "manufaceturer: " + manufacturer + " device_name: " + deviceName + " sdk_version_name:" + sdkVersionName + "sdk_version: " +sdkInt);
		
		// Manufacturer branches are tried in order and the first match wins. The first six compare
		// ignoring case, while the later ones compare exactly, so for those the build string's
		// case must match. Model names are always compared with exact, case-sensitive equals, and
		// within each chain the first equal entry decides the constant.
		if (manufacturer.equalsIgnoreCase("samsung")) {
			manufacturerType = Manufacturer.SAMSUNG;

			// A model missing from this chain leaves deviceType at NULL, while the manufacturer
			// code set just above is kept.
			if (deviceName.equals("SHW-M110S")) {
				deviceType = DeviceModel.SAMSUNG_GALAXY_S_SKT;
			} else if (deviceName.equals("SC-02B")) {
				deviceType = DeviceModel.SAMSUNG_GALAXY_S_JP;
			} else if (deviceName.equals("SHW-M130K")) {
				deviceType = DeviceModel.SAMSUNG_GALAXY_K_KT;
			} else if (deviceName.equals("SHW-M130L")) {
				deviceType = DeviceModel.SAMSUNG_GALAXY_U_LGT;
			} else if (deviceName.equals("SHW-M100S")) {
				deviceType = DeviceModel.SAMSUNG_GALAXY_A_SKT;
			} else if (deviceName.equals("SHW-M180S")) {
				deviceType = DeviceModel.SAMSUNG_GALAXY_TAB_SKT;
			} else if (deviceName.equals("SHW-M180L")) {
				deviceType = DeviceModel.SAMSUNG_GALAXY_TAB_LGT;
			} else if (deviceName.equals("Nexus S")) {
				deviceType = DeviceModel.SAMSUNG_NEXUS_S_KT;
			} else if (deviceName.equals("Galaxy Nexus")) {
				deviceType = DeviceModel.SAMSUNG_GALAXY_NEXUS_KT;
			} else if (deviceName.equals("SHW-M250S")) {
				deviceType = DeviceModel.SAMSUNG_GALAXY_S2_SKT;
			} else if (deviceName.equals("SHW-M250K")) {
				deviceType = DeviceModel.SAMSUNG_GALAXY_S2_KT;
			} else if (deviceName.equals("SHW-M250L")) {
				deviceType = DeviceModel.SAMSUNG_GALAXY_S2_LGT;
			} else if (deviceName.equals("SHV-E120S")) {
				deviceType = DeviceModel.SAMSUNG_GALAXY_S2_HD_SKT;
			} else if (deviceName.equals("SHV-E120L")) {
				deviceType = DeviceModel.SAMSUNG_GALAXY_S2_HD_LGT;
			} else if (deviceName.equals("SHV-E110S")) {
				deviceType = DeviceModel.SAMSUNG_GALAXY_S2_LTE_SKT;
			} else if (deviceName.equals("SHW-M190S")) {
				deviceType = DeviceModel.SAMSUNG_GALAXY_S_HOPPIN_SKT;
			} else if (deviceName.equals("SHW-M220L")) {
				deviceType = DeviceModel.SAMSUNG_GALAXY_NEO_LGT;
			} else if (deviceName.equals("YP-GB1")) {
				deviceType = DeviceModel.SAMSUNG_GALAXY_PLAYER;
			} else if (deviceName.equals("SAMSUNG-SGH-I997")) {
				deviceType = DeviceModel.SAMSUNG_INFUSE_4G_ATnT;
			} else if (deviceName.equals("GT-I9000")) {
				deviceType = DeviceModel.SAMSUNG_GALAXY_GT_I9000;
			} else if (deviceName.equals("SHW-M240S")) {
				deviceType = DeviceModel.SAMSUNG_GALAXY_ACE_SKT;
			} else if (deviceName.equals("SHW-M290S")) {
				deviceType = DeviceModel.SAMSUNG_GALAXY_GIO_SKT;
			} else if (deviceName.equals("SHW-M290K")) {
				deviceType = DeviceModel.SAMSUNG_GALAXY_GIO_KT;
			} else if (deviceName.equals("SHW-M180K")) {
				deviceType = DeviceModel.SAMSUNG_GALAXY_TAB_KT;
			} else if (deviceName.equals("SHW-M180W")) {
				deviceType = DeviceModel.SAMSUNG_GALAXY_TAB_WIFI;
			} else if (deviceName.equals("SHW-M380S")) {
				deviceType = DeviceModel.SAMSUNG_GALAXY_TAB_10_SKT;
			} else if (deviceName.equals("SHW-M380K")) {
				deviceType = DeviceModel.SAMSUNG_GALAXY_TAB_10_KT;
			} else if (deviceName.equals("SHW-M380W")) {
				deviceType = DeviceModel.SAMSUNG_GALAXY_TAB_10_WIFI;
			} else if (deviceName.equals("SM-P901")) {
				deviceType = DeviceModel.SAMSUNG_GALAXY_TAB_NOTE_12;
			} else if (deviceName.equals("SHV-E150S")) {
				deviceType = DeviceModel.SAMSUNK_GALAXY_TAB_7_7;
			} else if (deviceName.equals("GT-P6200")) {
				deviceType = DeviceModel.SAMSUNG_GALAXY_TAB2_7_0;
			} else if (deviceName.equals("GT-P3100")) {
				deviceType = DeviceModel.SAMSUNG_GALAXY_TAB2_7_0_1;
			} else if (deviceName.equals("GT-P6800")) {
				deviceType = DeviceModel.SAMSUNG_GALAXY_TAB2_7_7_G;
			} else if (deviceName.equals("GT-P5100")) {
				deviceType = DeviceModel.SAMSUNG_GALAXY_TAB2_10_1;

			} else if (deviceName.equals("GT-P1000")) {
				deviceType = DeviceModel.SAMSUNG_GALAXY_TAB_7;
			} else if (deviceName.equals("GT-P7500")) {
				deviceType = DeviceModel.SAMSUNG_GALAXY_TAB_10_1_1;
			} else if (deviceName.equals("GT-P5110")) {
				deviceType = DeviceModel.SAMSUNG_GALAXY_TAB2_10_1_1;
			} else if (deviceName.equals("GT-P3113")) {
				deviceType = DeviceModel.SAMSUNG_GALAXY_TAB2_7_0_2;
			} else if (deviceName.equals("GT-P7300")) {
				deviceType = DeviceModel.SAMSUNG_GALAXY_TAB_8_9;
			} else if (deviceName.equals("GT-P6200L")) {
				deviceType = DeviceModel.SAMSUNG_GALAXY_TAB7_PLUE;
			} else if (deviceName.equals("GT-P1000T")) {
				deviceType = DeviceModel.SAMSUNG_GALAXY_TAB7;
			} else if (deviceName.equals("GT-P5200")) {
				deviceType = DeviceModel.SAMSUNG_GALAXY_TAB3_10_1;
			} else if (deviceName.equals("GT-P5113")) {
				deviceType = DeviceModel.SAMSUNG_GALAXY_TAB2_10_2;
			} else if (deviceName.equals("GT-P7510")) {
				deviceType = DeviceModel.SAMSUNG_GALAXY_TAB_10_1;
			} else if (deviceName.equals("GT-P5210")) {
				deviceType = DeviceModel.SAMSUNG_GALAXY_TAB3_10_2;
			} else if (deviceName.equals("GT-P1010")) {
				deviceType = DeviceModel.SAMSUNG_GALAXY_TAB7_1;
			} else if (deviceName.equals("GT-P7300B")) {
				deviceType = DeviceModel.SAMSUNG_GALAXY_TAB_8_9B;
			} else if (deviceName.equals("SHW-M480S")) {
				deviceType = DeviceModel.SAMSUNG_GALAXY_TAB_10_2;
			} else if (deviceName.equals("SHV-E140S")) {
				deviceType = DeviceModel.SAMSUNG_GALAXY_TAB_8_9_LTE;
			} else if (deviceName.equals("SM-P600")) {
				deviceType = DeviceModel.SAMSUNG_GALAXY_NOTE_10_1_3G;
			} else if (deviceName.equals("SM-P601")) {
				deviceType = DeviceModel.SAMSUNG_GALAXY_NOTE_10_1_32G;
			} else if (deviceName.equals("SM-P605")) {
				deviceType = DeviceModel.SAMSUNG_GALAXY_NOTE_10_1_3G_LTE;
			
			} else if (deviceName.equals("SM-P901")) {
				deviceType = DeviceModel.SAMSUNG_GALAXY_NOTE_PRO_12_2_3G;
			} else if (deviceName.equals("SM-P900")) {
				deviceType = DeviceModel.SAMSUNG_GALAXY_NOTE_PRO_12_2_WIFI;
			}
		} else if (manufacturer.equalsIgnoreCase("LGE")) {
			manufacturerType = Manufacturer.LGE;

			if (deviceName.equals("LG-SU660")) {
				deviceType = DeviceModel.LG_OPTIMUS_2X_SKT;
			} else if (deviceName.equals("LG-SU370")) {
				deviceType = DeviceModel.LG_OPTIMUS_ONE_SKT;
			} else if (deviceName.equals("LG-KU3700")) {
				deviceType = DeviceModel.LG_OPTIMUS_ONE_KT;
			} else if (deviceName.equals("LG-LU3700")) {
				deviceType = DeviceModel.LG_OPTIMUS_ONE_LGT;
			} else if (deviceName.equals("LU2300")) {
				deviceType = DeviceModel.LG_OPTIMUS_Q_LGT;
			} else if (deviceName.equals("LG-LU3000")) {
				deviceType = DeviceModel.LG_OPTIMUS_MACH_LGT;
			} else if (deviceName.equals("SU950")) {
				deviceType = DeviceModel.LG_OPTIMUS_Z_SKT;
			} else if (deviceName.equals("KU9500")) {
				deviceType = DeviceModel.LG_OPTIMUS_Z_KT;
			} else if (deviceName.equals("LG-KH5200")) {
				deviceType = DeviceModel.LG_ANDRO_ONE_KT;
			} else if (deviceName.equals("LG-LU6800")) {
				deviceType = DeviceModel.LG_OPTIMUS_BIG_LGT;
			} else if (deviceName.equals("LG-KU5900")) {
				deviceType = DeviceModel.LG_OPTIMUS_BLACK_KT;
			} else if (deviceName.equals("LG-LU3100")) {
				deviceType = DeviceModel.LG_OPTIMUS_CHIC_LGT;
			} else if (deviceName.equals("LG-SU760")) {
				deviceType = DeviceModel.LG_OPTIMUS_3D_SKT;
			}
		}

		else if (manufacturer.equalsIgnoreCase("PANTECH")) {
			// Same pattern as the branches above: set the manufacturer code, then try the exact
			// model names for this maker.
			manufacturerType = Manufacturer.PANTECH;

			if (deviceName.equals("IM-A710K")) {
				deviceType = DeviceModel.SKY_VEGA_XPRESS_KT;
			} else if (deviceName.equals("IM-A720L")) {
				deviceType = DeviceModel.SKY_VEGA_XPRESS_LGT;
			} else if (deviceName.equals("IM-A730S")) {
				deviceType = DeviceModel.SKY_VEGA_S_SKT;
			} else if (deviceName.equals("IM-A690S")) {
				deviceType = DeviceModel.SKY_MIRACH_SKT;
			} else if (deviceName.equals("IM-A690L")) {
				deviceType = DeviceModel.SKY_MIRACH_LGT;
			} else if (deviceName.equals("SKY IM-A630K")) {
				deviceType = DeviceModel.SKY_IZAR_KT;
			} else if (deviceName.equals("SKY IM-A600S")) {
				deviceType = DeviceModel.SKY_SIRIUS_SKT;
			} else if (deviceName.equals("SKY IM-A650S")) {
				deviceType = DeviceModel.SKY_VEGA_SKT;
			} else if (deviceName.equals("IM-A750K")) {
				deviceType = DeviceModel.SKY_MIRACH_A_KT;
			} else if (deviceName.equals("IM-A740S")) {
				deviceType = DeviceModel.SKY_MIRACH_A_SKT;
			} else if (deviceName.equals("IM-A760S")) {
				deviceType = DeviceModel.SKY_VEGA_RACER_SKT;
			} else if (deviceName.equals("IM-A770K")) {
				deviceType = DeviceModel.SKY_VEGA_RACER_KT;
			} else if (deviceName.equals("IM-A780L")) {
				deviceType = DeviceModel.SKY_VEGA_RACER_LGT;
			} else if (deviceName.equals("IM-A775C")) {
				deviceType = DeviceModel.SKY_VEGA_RACER_CJ;
			}
		}

		else if (manufacturer.equalsIgnoreCase("SK telesys")) {
			manufacturerType = Manufacturer.SK_TELESYS;

			if (deviceName.equals("SK-S100")) {
				deviceType = DeviceModel.SK_TELESYS_REACTION_SKT;
			}
		}

		else if (manufacturer.equalsIgnoreCase("Sony Ericsson")) {
			manufacturerType = Manufacturer.SONY_ERICSSON;

			if (deviceName.equals("X10i")) {
				deviceType = DeviceModel.SONY_ERICSSON_XPERIA_X10_SKT;
			} else if (deviceName.equals("E10i")) {
				deviceType = DeviceModel.SONY_ERICSSON_XPERIA_X10_MINI_SKT;
			} else if (deviceName.equals("U20i")) {
				deviceType = DeviceModel.SONY_ERICSSON_XPERIA_X10_MINI_PRO_SKT;
			} else if (deviceName.equals("SO-01C")) {
				deviceType = DeviceModel.SONY_ERICSSON_XPERIA_SO_01C;
			} else if (deviceName.equals("SO-01B")) {
				deviceType = DeviceModel.SONY_ERICSSON_XPERIA_SO_01B;
			}
		} else if (manufacturer.equalsIgnoreCase("Sony")) {
			manufacturerType = Manufacturer.SONY;

			if (deviceName.equals("SO-03E")) {
				deviceType = DeviceModel.SONY_ERICSSON_XPERIA_SO_03E;
			}

		} else if (manufacturer.equalsIgnoreCase("HTC")) {
			manufacturerType = Manufacturer.HTC;

			if (deviceName.equals("Nexus One")) {
				deviceType = DeviceModel.HTC_NEXUS_ONE_KT;
			} else if (deviceName.equals("HTC Desire")) {
				deviceType = DeviceModel.HTC_DESIRE_SKT;
			} else if (deviceName.equals("Desire HD")) {
				deviceType = DeviceModel.HTC_DESIRE_HD_KT;
			} else if (deviceName.equals("HTC Wildfire")) {
				deviceType = DeviceModel.HTC_DESIRE_POP_SKT;
			} else if (deviceName.equals("HTC Legend")) {
				deviceType = DeviceModel.HTC_LEGEND_SKT;
			} else if (deviceName.equals("HTC_X515E")) {
				deviceType = DeviceModel.HTC_EVO_4G_KT;
			} else if (deviceName.equals("HTC Desire S")) {
				deviceType = DeviceModel.HTC_DESIRE_S;
			}
		} else if (manufacturer.equals("motorola")) {
			// Exact comparison, so only the all-lowercase spelling matches here, unlike the
			// case-insensitive branches above.
			manufacturerType = Manufacturer.MOTOROLA;

			if (deviceName.equals("MB860")) {
				deviceType = DeviceModel.MOTOROLA_ATRIX_SKT;
			} else if (deviceName.equals("MB861")) {
				deviceType = DeviceModel.MOTOROLA_ATRIX_KT;
			} else if (deviceName.equals("MB525")) {
				deviceType = DeviceModel.MOTOROLA_DEFY_SKT;
			} else if (deviceName.equals("XT720")) {
				deviceType = DeviceModel.MOTOROLA_MOTOROI_SKT;
			} else if (deviceName.equals("XT800W")) {
				deviceType = DeviceModel.MOTOROLA_MOTOGLAM_SKT;
			} else if (deviceName.equals("A853")) {
				deviceType = DeviceModel.MOTOROLA_MOTOQRTY_SKT;
			} else if (deviceName.equals("MB501")) {
				deviceType = DeviceModel.MOTOROLA_MOTOMIX_SKT;
			} else if (deviceName.equals("MZ601")) {
				deviceType = DeviceModel.MOTOROLA_XOOM_SKT;
			}
		} else if (manufacturer.equals("KTTech")) {
			manufacturerType = Manufacturer.KT_TECH;

			if (deviceName.equals("EV-S100")) {
				deviceType = DeviceModel.KT_TECH_TAKE_KT;
			} else if (deviceName.equals("KM-S120")) {
				deviceType = DeviceModel.KT_TECH_TAKE_2_KT;
			}
		} else if (manufacturer.equals("Dell Inc.")) {
			// Exact comparison, including the trailing period in the manufacturer string.
			manufacturerType = Manufacturer.DELL;

			if (deviceName.equals("Dell Streak")) {
				deviceType = DeviceModel.DELL_STREAK_KT;
			}
		} else if (manufacturer
				.equals("FUJITSU TOSHIBA MOBILE COMMUNICATIONS LIMITED")) {
			// The whole long manufacturer string must match exactly, letter case included.
			manufacturerType = Manufacturer.FUJITSU_TOSHIBA;

			if (deviceName.equals("T-01C")) {
				deviceType = DeviceModel.REGZA_T_01C;
			} else if (deviceName.equals("IS04")) {
				deviceType = DeviceModel.REGZA_IS04;
			}
		} else if (manufacturer.equals("SHARP")) {
			manufacturerType = Manufacturer.SHARP;
			if (deviceName.equals("SH-12C")) {
				deviceType = DeviceModel.SHARP_SH_12C;
			}else if (deviceName.equals("IS03")) {
				deviceType = DeviceModel.SHARP_IS03;
			}else if (deviceName.equals("IS05")) {
				deviceType = DeviceModel.SHARP_IS05;
			}else if (deviceName.equals("SH-03C")) {
				deviceType = DeviceModel.SHARP_SH_03C;
			}else if (deviceName.equals("IS12SH")) {
				deviceType = DeviceModel.SHARP_IS_12SH;
			}	
		} else if (manufacturer.equals("ZTE")) {
			manufacturerType = Manufacturer.ZTE;
			if (deviceName.equals("ZTE N880E")) {
				deviceType = DeviceModel.ZTE_N880E;
			}
		} else if (deviceName.equals("dtab01")) {
			// Reached only when no manufacturer branch matched, so these two models are recognized
			// by model name alone and manufacturerType stays DEFAULT.
			deviceType = DeviceModel.DOCOMO_DTAB01;
		} else if (deviceName.equals("Z10")) {
			deviceType = DeviceModel.BLACKBERRY_Z10;
		}
	}

	public String getDeviceName() {
		return deviceName;
	}

	/**
	 * Returns the DeviceModel constant rather than a number; both rotation methods switch on this
	 * value.
	 */
	public DeviceModel getDeviceID() {
		return deviceType;
	}

	public String getManufacturerName() {
		return manufacturer;
	}

	/**
	 * Returns the int code from Manufacturer, which is DEFAULT when the maker was not recognized.
	 */
	public int getManufacturerID() {
		return manufacturerType;
	}

	public String getSDKVersionName() {
		return sdkVersionName;
	}

	public int getSDKVersion() {
		return sdkInt;
	}

	/**
	 * Returns the front-camera rotation in degrees for the detected model, or -1 when the model is
	 * not listed, so callers must treat -1 as "no model-specific value". Only the formula group
	 * uses cameraOrientation; the other groups return fixed angles.
	 */
	public int getCameraFrontRotation(int cameraOrientation) {
		AmpKitLog.info(logTag, "FrontRotation deviceID: " + getDeviceID().toString());
		// -1 survives to the return for every model that reaches the default case,
		// DeviceModel.NULL included.
		int result = -1;
		switch (getDeviceID()) {
		case LG_OPTIMUS_2X_SKT:
		case MOTOROLA_ATRIX_SKT:
		case MOTOROLA_ATRIX_KT:
		case SAMSUNG_GALAXY_PLAYER:
		case SAMSUNG_INFUSE_4G_ATnT:
		case SAMSUNG_GALAXY_NEO_LGT:
		case SK_TELESYS_REACTION_SKT:
		case LG_OPTIMUS_BIG_LGT:
		case SAMSUNG_GALAXY_S_JP:
		case REGZA_T_01C:
		case ZTE_N880E:
		case REGZA_IS04:
		case SHARP_IS05:
		case SHARP_IS03:
		case KT_TECH_TAKE_KT:
			// Fixed 90 for this group, ignoring both cameraOrientation and the display rotation.
			result = 90;
			break;
		case SAMSUNG_GALAXY_TAB_SKT:
		case SAMSUNG_GALAXY_TAB_LGT:
		case SAMSUNG_GALAXY_TAB_KT:
		case SAMSUNG_GALAXY_TAB_WIFI:
		case SAMSUNG_GALAXY_TAB_10_SKT:
		case SAMSUNG_GALAXY_TAB_10_KT:
		case SAMSUNG_GALAXY_TAB_10_WIFI:
		case SAMSUNK_GALAXY_TAB_7_7:
		case SAMSUNG_GALAXY_TAB_NOTE_12:
		case SAMSUNG_GALAXY_TAB2_7_0:
		case SAMSUNG_GALAXY_TAB2_7_0_1:
		case SAMSUNG_GALAXY_TAB2_7_7_G:
		case SAMSUNG_GALAXY_TAB2_10_1:
		case SAMSUNG_GALAXY_TAB_7:
		case SAMSUNG_GALAXY_TAB_10_1_1:
		case SAMSUNG_GALAXY_TAB2_10_1_1:
		case SAMSUNG_GALAXY_TAB2_7_0_2:
		case SAMSUNG_GALAXY_TAB_8_9:
		case SAMSUNG_GALAXY_TAB7_PLUE:
		case SAMSUNG_GALAXY_TAB7:
		case SAMSUNG_GALAXY_TAB3_10_1:
		case SAMSUNG_GALAXY_TAB2_10_2:
		case SAMSUNG_GALAXY_TAB_10_1:
		case SAMSUNG_GALAXY_TAB3_10_2:
		case SAMSUNG_GALAXY_TAB7_1:
		case SAMSUNG_GALAXY_TAB_8_9B:
		case SAMSUNG_GALAXY_TAB_10_2:
		case DOCOMO_DTAB01:
		case SAMSUNG_GALAXY_TAB_8_9_LTE:
		case SONY_ERICSSON_XPERIA_SO_03E:
		case SAMSUNG_GALAXY_NOTE_PRO_12_2_WIFI:
		case SAMSUNG_GALAXY_NOTE_PRO_12_2_3G:
		case SAMSUNG_GALAXY_NOTE_10_1_3G:
		case SAMSUNG_GALAXY_NOTE_10_1_32G:
		case SAMSUNG_GALAXY_NOTE_10_1_3G_LTE:
			// Adds the current display rotation to the camera orientation and wraps the sum below
			// 360 for non-negative inputs. For example, display at 90 with orientation 270 gives
			// 360 % 360 = 0, and display at 270 with orientation 270 gives 540 % 360 = 180. With
			// no Context stored the display term is 0, so the result is cameraOrientation % 360.
			result = (getSystemRotation() + cameraOrientation) % 360;
			break;
		case SHARP_IS_12SH:
		case SHARP_SH_12C:
			// Fixed 270 for these two models, whatever the orientation or display rotation.
			result = 270;			
			break;
		default:
			break;
		}
		return result;
	}

	/**
	 * Back-camera counterpart with its own lists, returning -1 for unlisted models. Some models
	 * sit in a different group here than in the front switch, or appear in only one of the two, so
	 * adding a model means checking both switches.
	 */
	public int getCameraBackRotation(int cameraOrientation) {
		int result = -1;
		AmpKitLog.info(logTag, "BackRotation deviceID: " + getDeviceID().toString());
		switch (getDeviceID()) {
		case LG_OPTIMUS_2X_SKT:
		case MOTOROLA_ATRIX_SKT:
		case MOTOROLA_ATRIX_KT:
		case SAMSUNG_GALAXY_PLAYER:
		case SAMSUNG_INFUSE_4G_ATnT:
		case LG_OPTIMUS_BIG_LGT:
		case SAMSUNG_GALAXY_S_JP:
		case REGZA_T_01C:
		case ZTE_N880E:
		case REGZA_IS04:
		case SHARP_IS05:
		case SHARP_IS03:
		case KT_TECH_TAKE_KT:
		case MOTOROLA_DEFY_SKT:
		case SAMSUNG_GALAXY_GT_I9000:
		case SHARP_SH_12C:
		case SAMSUNG_GALAXY_TAB_7:
		case SHARP_SH_03C:
			
			// Fixed 90 for this group; cameraOrientation is ignored.
			result = 90;
			break;
		case SAMSUNG_GALAXY_TAB_SKT:
		case SAMSUNG_GALAXY_TAB_LGT:
		case SAMSUNG_GALAXY_TAB_KT:
		case SAMSUNG_GALAXY_TAB_WIFI:
		case SAMSUNG_GALAXY_TAB_10_SKT:
		case SAMSUNG_GALAXY_TAB_10_KT:
		case SAMSUNG_GALAXY_TAB_10_WIFI:
		case SAMSUNK_GALAXY_TAB_7_7:
		case SAMSUNG_GALAXY_TAB_NOTE_12:
		case SAMSUNG_GALAXY_TAB2_7_0:
		case SAMSUNG_GALAXY_TAB2_7_0_1:
		case SAMSUNG_GALAXY_TAB2_7_7_G:
		case SAMSUNG_GALAXY_TAB2_10_1:
		case SAMSUNG_GALAXY_TAB_10_1_1:
		case SAMSUNG_GALAXY_TAB2_10_1_1:
		case SAMSUNG_GALAXY_TAB2_7_0_2:
		case SAMSUNG_GALAXY_TAB_8_9:
		case SAMSUNG_GALAXY_TAB7_PLUE:
		case SAMSUNG_GALAXY_TAB7:
		case SAMSUNG_GALAXY_TAB3_10_1:
		case SAMSUNG_GALAXY_TAB2_10_2:
		case SAMSUNG_GALAXY_TAB_10_1:
		case SAMSUNG_GALAXY_TAB3_10_2:
		case SAMSUNG_GALAXY_TAB7_1:
		case SAMSUNG_GALAXY_TAB_8_9B:
		case SAMSUNG_GALAXY_TAB_10_2:
		case DOCOMO_DTAB01:
		case SAMSUNG_GALAXY_TAB_8_9_LTE:
		case SONY_ERICSSON_XPERIA_SO_03E:
		case SAMSUNG_GALAXY_NOTE_PRO_12_2_WIFI:
		case SAMSUNG_GALAXY_NOTE_PRO_12_2_3G:
		case SAMSUNG_GALAXY_NOTE_10_1_3G:
		case SAMSUNG_GALAXY_NOTE_10_1_32G:
		case SAMSUNG_GALAXY_NOTE_10_1_3G_LTE:
			// Unlike the front formula, this ignores the display rotation and adds a fixed quarter
			// turn. For example, orientation 90 gives 180, and orientation 270 gives 360 % 360 =
			// 0.
			result = (cameraOrientation + 90) % 360;
			break;
		default:
			break;
		}
		return result;
	}

	/**
	 * Converts the default display's Surface rotation constant into degrees (0, 90, 180 or 270).
	 * It returns 0 when no Context has been stored or when the lookup throws.
	 */
	public int getSystemRotation(){
		int result = 0;
		try{
			// This early return skips the summary log at the end and logs under a separate tag
			// instead.
			if(context == null){
				AmpKitLog.info("getSystemRotation","conntxt null" );
				return result;
			}
			// Asks the Context for the window service, casts it to WindowManager and reads the
			// default display's orientation, one of the Surface.ROTATION_* constants.
			int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getOrientation();
			switch (rotation){
			case Surface.ROTATION_90:
				result = 90;
				break;
			case Surface.ROTATION_180:
				result = 180;
				break;
			case Surface.ROTATION_270:
				result = 270;
				break;
			case Surface.ROTATION_0:
			// Any value other than the three listed rotations falls through to 0, together with
			// ROTATION_0.
			default:
				result = 0;
				break;
			}
		}catch(Exception e){
		}

		// An exception from the lookup is caught without action, leaving result at its initial 0,
		// which is still logged and returned here.
		AmpKitLog.info(logTag, "systemRotation : " + result);
		return result;
	}
}

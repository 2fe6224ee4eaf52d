package com.taldetia.eTutor.commonmin.utils;

/** Holder of the nested EzAppsCommonConstants types. */
public class EzAppsCommonConstants
{
	/**
	 * Enum of all Ez apps which we are managing
	 */
	public enum eEzAppCodes {
		/**
		 * The arguments are apk filename, package name, school deployment flag and market deployment
		 * flag. An empty filename marks an entry with no apk of its own.
		 */
		androidPkgInstaller("", "com.android.packageinstaller", false, false) ,

		// Tablet Management tools
		ezAppCommon("", "com.taldetia", false, false),
		/**
		 * These entries are deployed to schools but not to the market.
		 */
		EzWatchServiceApp("EzWatchServiceApp.apk",
				"com.taldetia.ezwatchservice", true, false), 
		EzLauncherApp(
				"EzLauncherApp.apk", 
				"com.taldetia.ezLauncher.app", true, false), 
		EzMentor("EzMentor.apk", "com.taldetia.ezMentor.app", true, false), 

		// Prism Apps
		EzPrism(
				"EzPrism.apk", 
				"com.taldetia.prism.app", true, false), 
		EzPrismScsKkaStories("EzPrismScsKkaStories.apk",
				"com.taldetia.ezprism.scskka.stories", false, false), 
		/**
		 * The nine-argument form also fills in the marketplace fields. Entries built with four
		 * arguments leave those fields null.
		 */
		EzMentorScsKka("EzMentorScsKka.apk",
				"com.taldetia.ezmentor.scskka",
				"Management and progress report tool for schools", 
				"ezmentor_scskka_icon.png",
				"App to manage devices and to prepare progress reports from all EzApps in your school", 
				null, // no demo video
				"https://play.google.com/store/apps/details?id=com.taldetia.ezmentor.scskka&hl=en", 
				false, true), 
		EzPrismScsKkaMkt("EzPrismScsKkaMkt.apk",
				"com.taldetia.ezprism.scskkamkt",
				"5-8ನೇ ತರಗತಿಯ Textbook on tablet",
				"ezprism_scskka_icon.png",
				"ಕನ್ನಡ ಮಾಧ್ಯಮದ 5-8ನೇ ತರಗತಿಯ Textbook on tablet ಸ್ವಕಲಿಕಾ ಸಾಧನ",
				"Qcae9lWrWCQ", 
				"https://play.google.com/store/apps/details?id=com.taldetia.ezprism.scskkamkt&hl=en", 
				false, true),
		EzPrismScsKkaNmms("EzPrismScsKkaNmms.apk",
				"com.taldetia.ezprism.scskka.nmms", 
				"NMMS ಮಾದರಿ ಪರೀಕ್ಷೆಗಳು", 
				"ezprism_scskka_nmms_icon.png",
				"ಕನ್ನಡ ಮಾಧ್ಯಮದ NMMS ಮಾದರಿ ಪರೀಕ್ಷೆಗಳು",
				"Rimxk05UcEk", 
				"https://play.google.com/store/apps/details?id=com.taldetia.ezprism.scskka.nmms&hl=en", 
				false, true),
		EzPrismScsKkeNmms("EzPrismScsKkeNmms.apk", 
				"com.taldetia.ezprism.scskke.nmms", 
				"NMMS practice tests", 
				"ezprism_scskke_nmms_icon.png",
				"NMMS practice tests for Karnataka English medium", 
				"6oy3A_VQ6TI", 
				"https://play.google.com/store/apps/details?id=com.taldetia.ezprism.scskke.nmms&hl=en", 
				false, true),

		// Apps for Students

		EzMathGame("EzMathGame.apk",
				"com.taldetia.ezmathgame", "EzMath game",
				"ez_math_game_app_icon.png",
				"Game for basic math operations\nಗಣಿತ ಮೂಲಕ್ರಿಯೆಗಳ ಆಟ", 
				"3PNhrS9WgEk",
				"https://play.google.com/store/apps/details?id=com.taldetia.ezmathgame&hl=en", 
				true, true), 
		EzWordGameKannada("EzWordGameKannada.apk",
				"com.taldetia.ezwordgame.kannada",
				"EzKannada : ಕನ್ನಡ ಪದಪಂದ್ಯ ಆಟ", 
				"ez_word_game_kn_app_icon.png",
				"ಕನ್ನಡ ಪದಪಂದ್ಯ ಆಟ : ಸಮಾನಾರ್ಥಕ ಪದಗಳನ್ನು ಕಲಿತು, ನಿಮ್ಮ ಪದಸಂಪತ್ತನ್ನು ಹೆಚ್ಚಿಸಿಕೊಳ್ಳಿ",
				"aF8T-djdPZE", 
				"https://play.google.com/store/apps/details?id=com.taldetia.ezwordgame.kannada&hl=en", 
				true, true),
		EzWordGamesEnglishInKn("EzWordGamesEnglishInKn.apk",
				"com.taldetia.ezwordgame.english.in.kn",
				"EzEnglish ಆಟ", 
				"ez_word_game_en_app_icon.png",
				"ಕನ್ನಡ ಉಪಯೋಗಿಸಿ English ಪದಗಳನ್ನು ಕಲಿಯುವ ಆಟ",
				"80WJ2TBlvcE", 
				"https://play.google.com/store/apps/details?id=com.taldetia.ezwordgame.english.in.kn&hl=en", 
				true, true),
		EzWordGamesEnglishInHi("EzWordGamesEnglishInHi.apk",
				"com.taldetia.ezwordgame.english.in.hi",
				"EzEnglish (Hindi)", 
				"ez_word_game_hi_app_icon.png",
				"Game for learning English words using Hindi",
				"pzCQL_QfFBY", 
				"https://play.google.com/store/apps/details?id=com.taldetia.ezwordgame.english.in.hi&hl=en", 
				true, true),

		/**
		 * The apk filename differs from the constant name; lookups go by filename.
		 */
		EzSmartReminder("EzSmartReminderApp.apk",
				"com.taldetia.ezsmartreminder", 
				false, true),
	
		// IME & TTS apks
		ezTts(
				"tts.apk", 
				"com.google.android.tts", true, false), 
		ezKbd("AnySoftKeyboard.apk",
				"com.menny.android.anysoftkeyboard", true, false), 
		ezKbdKannada(
				"AnySoftKeyboardKannadaLanguagePack.apk", 
				"com.anysoftkeyboard.languagepack.kannada", true, false), 
		justKannada(
				"JustKannada.apk", 
				"com.sriandroid.justkannada", true, false), 

		/**
		 * The semicolon ends the constants; every entry uses one of the two constructors below.
		 */
		;

		/*********************************************************
		 * Core
		 *********************************************************/
	
		/**
		 * Returns the apk filename for this entry
		 * 
		 * @return
		 */
		public String getApkFileName() {
			return m_strApkFilename;
		}

		/**
		 * Package name to be used by Android & the app's Java code
		 */
		private String m_strPackageName;

		/**
		 * Finds the app code by its apk filename
		 * 
		 * @return
		 */
		public static eEzAppCodes getAppCode(String strApkFileName) {
			// Matching ignores case, and the first match in declaration order wins. Example:
			// getAppCode("") returns androidPkgInstaller. With no match, or a null argument, the
			// result is null.
			eEzAppCodes itemToReturn = null;
			try {
				eEzAppCodes[] items = eEzAppCodes.values();
				// The loop stops at the first match, so for shared filenames only the earliest entry
				// can be found.
				for (int lpctr = 0; (itemToReturn == null) && lpctr < items.length; lpctr++) {
					eEzAppCodes item = items[lpctr];
					if (strApkFileName.equalsIgnoreCase(item.getApkFileName())) {
						itemToReturn = item;
					}
				}
			} catch (Exception logException) {
				// no match; null is returned
			}
			return itemToReturn;
		}

		/**
		 * Identifies if the app must be deployed to schools
		 */
		private boolean m_bForSchoolDeployment = false;

		/**
		 * Identifies if the app must be deployed to market
		 */
		private boolean m_bForMktDeployment = false;

		/*********************************************************
		 * Constructors
		 *********************************************************/
		/**
		 * Basic constructor
		 * 
		 * @param strApkFilename
		 * @param strPackage
		 * @param bForSchoolDeployment
		 * @param bForMktDeployment
		 */
		private eEzAppCodes(final String strApkFilename,
				final String strPackage, final boolean bForSchoolDeployment,
				final boolean bForMktDeployment) {
			// The package may be only a prefix rather than one app's full package, as for ezAppCommon.
			m_strApkFilename = strApkFilename;
			m_strPackageName = strPackage;
			m_bForSchoolDeployment = bForSchoolDeployment;
			m_bForMktDeployment = bForMktDeployment;
		}
	
		/**
		 * Constructor designed for Market apps
		 * @param strApkFilename
		 * @param strPackage
		 * @param strAppTitle
		 * @param strAppIconFilename
		 * @param strShortDescription
		 * @param strDemoVideoLink
		 * @param strAppInstalllLink
		 * @param bForSchoolDeployment
		 * @param bForMktDeployment
		 */
		private eEzAppCodes(final String strApkFilename,
				final String strPackage, 
				final String strAppTitle,
				final String strAppIconFilename,
				final String strShortDescription,
				final String strDemoVideoLink,
				final String strAppInstalllLink,
				final boolean bForSchoolDeployment,
				final boolean bForMktDeployment) {
			// Delegating keeps the apk, package and flag assignments in one place.
			this(strApkFilename, strPackage, bForSchoolDeployment, bForMktDeployment);
		
			m_strAppTitle = strAppTitle;
			m_strAppIconFilename = strAppIconFilename;
			m_strShortDescription = strShortDescription;
			m_strDemoVideoLink = strDemoVideoLink;
			// getAppInstallLink returns this field.
			m_strAppInstalllLink = strAppInstalllLink;

		}
	
		// All attributes used for market place
		private String m_strAppTitle;
		private String m_strAppIconFilename;
		private String m_strShortDescription;
		private String m_strDemoVideoLink;
		private String m_strAppInstalllLink;
		private String m_strApkFilename;
		
		/*********************************************************
		 * Getters
		 *********************************************************/
		/**
		 * Returns the Package string
		 * 
		 * @return
		 */
		public String getPackageName() {
			return m_strPackageName;
		}

		/**
		 * True if this app must be deployed to schools
		 * 
		 * @return
		 */
		public boolean isForSchoolDeployment() {
			return m_bForSchoolDeployment;
		}

		/**
		 * True if this app must be deployed to market
		 * 
		 * @return
		 */
		public boolean isForMktDeployment() {
			return m_bForMktDeployment;
		}

		/*********************************************************
		 * Getters for Marketplace Titles
		 *********************************************************/
		public String getAppTitle() {
			return m_strAppTitle;
		}

		public String getAppIconFilename() {
			return m_strAppIconFilename;
		}

		public String getShortDescription() {
			return m_strShortDescription;
		}

		public String getDemoVideoLink() {
			return m_strDemoVideoLink;
		}

		public String getAppInstallLink() {
			return m_strAppInstalllLink;
		}
	
	}
}

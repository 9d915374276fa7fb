/*
 * Holds user preferences and profile values in one shared instance and moves them to and from a
 * settings file of "key=value" lines, each ending in a newline. The instance starts from
 * setDefaults; load then overwrites each field whose key is found in the file and parses, leaving
 * every other field as it was. save writes every field back in a fixed order, and reset restores
 * the defaults in memory and deletes the file. Holder creates the instance through the Token
 * constructor, and getInstance hands it out.
 */
package unnamed;

/**
 * This class loads/saves user settings.
 * 
 * Provides access to them as a singleton.
 * 
 */
public final class UserSettings {

	/**
	 * Gets the singleton instance for the {@link UserSettings} class
	 * 
	 * @return the singleton instance
	 */
	public static final UserSettings getInstance() {
		// Java initializes Holder on the first access to Holder.instance, so the first call here
		// builds the instance and later calls return that same object.
		return Holder.instance;
	}

	private UserSettings() {
		quickSessions = null;
		// Defaults are set before any load, so a key missing from the file keeps the value given
		// here.
		setDefaults();
	}

	private void setDefaults() {
		distanceUnit = 0;
		speedUnit = 0;
		energyUnit = 0;
		pauseOnMinimize = 0;
		autoSwitchViews = 0;
		sounds = 0;
		calorieCounting = 0;
		height = 0.0;
		heightUnit = 1;
		weight = 0.0;
		weightUnit = 1;
		birthYear = 0;
		gender = 0;
		personalProfileStatus = 0;
	}

	/**
	 * This flag stores the connection string to the GPS device.
	 */
	private String gpsBtConnectionString = null;
	public byte distanceUnit, speedUnit, energyUnit;
	private byte pauseOnMinimize;
	private byte autoSwitchViews;
	public byte sounds;
	private byte soundFeedback;
	public byte calorieCounting;
	/**
	 * Stays null until parse receives file bytes; save skips both a null array and null slots.
	 */
	private String[] quickSessions;

	// profile stuff
	public double height, weight;
	public byte heightUnit, weightUnit, gender, personalProfileStatus;
	public int birthYear;

	/**
	 * Loads the user settings from the default file path.
	 */
	public final void load() {
		parse(FileUtil.readFileBytes(Settings.getUserSettingsPath()));
		// These two are forced back to 0 after parsing, so values read from the file for them
		// never survive a load.
		pauseOnMinimize = 0;
		autoSwitchViews = 0;
		System.gc();
	}

	private void parse(byte[] input) {
		// With no bytes, every field, quickSessions included, keeps its current value.
		if (input == null) {
			return;
		}

		// The bytes are decoded with the platform default charset, matching getBytes in save.
		String data = new String(input);

		// Five slots, quickSession0 to quickSession4, replace any earlier array. One try covers
		// the whole loop, so an exception at slot i leaves slot i and the later slots null.
		quickSessions = new String[5];
		try {
			for (int i = 0; i < quickSessions.length; i++) {
				quickSessions[i] = StringUtils.extractBetween(data, "quickSession"+i+"=", "\n");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		try {
			gpsBtConnectionString = StringUtils.extractBetween(data, "gpsBTConString=", "\n");
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Each key has its own try, so a bad value affects only that field. For example
		// "distanceUnit=300\n" is outside the byte range of -128 to 127, so Byte.parseByte throws
		// and distanceUnit keeps its previous value.
		try {
			String distanceUnitStr = StringUtils.extractBetween(data, "distanceUnit=", "\n");
			distanceUnit = Byte.parseByte(distanceUnitStr);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		try {
			String speedUnitStr = StringUtils.extractBetween(data, "speedUnit=", "\n");
			speedUnit = Byte.parseByte(speedUnitStr);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		try {
			String energyUnitStr = StringUtils.extractBetween(data, "energyUnit=", "\n");
			energyUnit = Byte.parseByte(energyUnitStr);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		try {
			String pauseOnMinimizeStr = StringUtils.extractBetween(data,
					"pauseOnMinimize=", "\n");
			pauseOnMinimize = Byte.parseByte(pauseOnMinimizeStr);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		try {
			String autoSwitchViewsStr = StringUtils.extractBetween(data,
					"autoSwitchViews=", "\n");
			autoSwitchViews = Byte.parseByte(autoSwitchViewsStr);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		try {
			String soundsStr = StringUtils.extractBetween(data, "sounds=", "\n");
			sounds = Byte.parseByte(soundsStr);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		try {
			String soundFeedbackStr = StringUtils.extractBetween(data,
					"soundFeedback=", "\n");
			soundFeedback = Byte.parseByte(soundFeedbackStr);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		try {
			String calorieCountingStr = StringUtils.extractBetween(data,
					"calorieCounting=", "\n");
			calorieCounting = Byte.parseByte(calorieCountingStr);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		try {
			// The search for "height=" cannot match inside "heightUnit=", as the '=' must follow
			// "height" directly. The same applies to "weight=".
			String heightStr = StringUtils.extractBetween(data, "height=", "\n");
			// Double.valueOf reads the text save produces with StringBuffer.append(double), for
			// example "72.5" or "0.0", so height and weight round-trip.
			height = Double.valueOf(heightStr).doubleValue();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		try {
			String heightUnitStr = StringUtils.extractBetween(data, "heightUnit=",
					"\n");
			heightUnit = Byte.parseByte(heightUnitStr);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		try {
			String weightStr = StringUtils.extractBetween(data, "weight=", "\n");
			weight = Double.valueOf(weightStr).doubleValue();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		try {
			String weightUnitStr = StringUtils.extractBetween(data, "weightUnit=",
					"\n");
			weightUnit = Byte.parseByte(weightUnitStr);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		try {
			String birthYearStr = StringUtils.extractBetween(data, "birthYear=",
					"\n");
			// A value that is not an integer throws inside the try, and birthYear keeps its
			// previous value.
			birthYear = Integer.valueOf(birthYearStr).intValue();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		try {
			String genderStr = StringUtils.extractBetween(data, "gender=", "\n");
			gender = Byte.parseByte(genderStr);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		try {
			String statusStr = StringUtils.extractBetween(data, "personalProfileStatus=",
					"\n");
			personalProfileStatus = Byte.parseByte(statusStr);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Saves the user settings to the default file path.
	 */
	public final void save() {
		StringBuffer buf = new StringBuffer();
		String str;

		// String concatenation writes the text "null" when no connection string is set, and parse
		// then reads back that four-letter string.
		str = "gpsBTConString=" + gpsBtConnectionString + "\n";
		buf.append(str);

		if (quickSessions != null) {
			for (int i = 0; i < quickSessions.length; i++) {
				if (quickSessions[i] != null) {
					str = "quickSession"+i+"=" + quickSessions[i] + "\n";
					buf.append(str);
				}
			}
		}
		
		// Key order does not matter for reading, because parse searches for each key by name.
		// Every entry must end in "\n", the last one too, because that is the end marker parse
		// looks for.
		str = "distanceUnit=" + distanceUnit + "\n";
		buf.append(str);

		buf.append(new StringBuffer().append("speedUnit=").append(speedUnit).append("\n").toString());

		buf.append(new StringBuffer().append("energyUnit=").append(energyUnit).append("\n").toString());

		buf.append(new StringBuffer().append("pauseOnMinimize=").append(pauseOnMinimize).append("\n").toString());

		buf.append(new StringBuffer().append("autoSwitchViews=").append(autoSwitchViews).append("\n").toString());

		buf.append(new StringBuffer().append("sounds=").append(sounds).append("\n").toString());

		buf.append(new StringBuffer().append("soundFeedback=").append(soundFeedback).append("\n").toString());

		buf.append(new StringBuffer().append("calorieCounting=").append(calorieCounting).append("\n").toString());

		buf.append(new StringBuffer().append("height=").append(height).append("\n").toString());

		buf.append(new StringBuffer().append("heightUnit=").append(heightUnit).append("\n").toString());

		buf.append(new StringBuffer().append("weight=").append(weight).append("\n").toString());

		buf.append(new StringBuffer().append("weightUnit=").append(weightUnit).append("\n").toString());

		buf.append(new StringBuffer().append("birthYear=").append(birthYear).append("\n").toString());

		buf.append(new StringBuffer().append("gender=").append(gender).append("\n").toString());

		buf.append(new StringBuffer().append("personalProfileStatus=").append(personalProfileStatus).append("\n").toString());

		// The text is encoded with the platform default charset, the same one new String uses in
		// parse.
		FileUtil.writeFileBytes(Settings.getUserSettingsPath(), buf.toString().getBytes());
	}

	/**
	 * @return the pauseOnMinimize
	 */
	public final boolean isPauseOnMinimize() {
		// Any nonzero byte counts as true, not only 1.
		return (pauseOnMinimize != 0) ? true : false;
	}

	/**
	 * @return the autoSwitchViews
	 */
	public final boolean isAutoSwitchViews() {
		return (autoSwitchViews != 0) ? true : false;
	}

	/**
	 * Always returns 0, so isDefaultFlagSet always returns false.
	 */
	public static byte getDefaultFlag() {
		return 0;
	}

	public final boolean isDefaultFlagSet() {
		return (getDefaultFlag() != 0) ? true : false;
	}

	public final boolean isCalorieCounting() {
		return (calorieCounting != 0) ? true : false;
	}

	public final void reset() {
		// Only the fields assigned in setDefaults are reset, then the file is removed.
		setDefaults();
		FileUtil.deleteFile(Settings.getUserSettingsPath());
	}

	/**
	 * The token is ignored. This constructor exists only so that Holder can create the
	 * instance.
	 */
	public UserSettings(Token token) {
		// Delegates to the private constructor, so this instance gets the same defaults and a null
		// quickSessions.
		this();
	}

	/**
	 * Singleton holder for the <tt>UserSettings</tt> class
	 * 
	 */
	private static final class Holder {
		/**
		 * Singleton instance of the <tt>UserSettings</tt> class
		 */
		public static final UserSettings instance = new UserSettings(null);
		
		private Holder() { }
	}

	/**
	 * Parameter type of the <tt>UserSettings</tt> constructor used by
	 * {@link Holder}.
	 * 
	 */
	public static final class Token { }
}

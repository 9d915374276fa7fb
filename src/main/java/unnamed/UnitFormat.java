/*
 * Converts between metric and imperial units and formats distances, speeds, paces, energies and
 * times as text. The format methods read the user's chosen unit from UserSettings on each call,
 * convert metre, metre-per-second or kilocalorie input with the helpers here, round with
 * roundToInt or roundTo, and attach a localized unit label. The Parts variants return number and
 * label as separate strings. decimalDigits 0 yields an integer string; any other value yields a
 * double rounded to that many places.
 */
package unnamed;

public final class UnitFormat {
    /**
     * Uses 39.3700787 inches per metre and rounds to the nearest inch, so 1 m gives 39 and 0.5 m
     * gives 20 (19.685 rounds up).
     */
    public static int metersToInches(double meters) {
        return UnitFormat.roundToInt(meters * 39.3700787);
    }

    /**
     * One pound is 0.45359237 kg, so 10 kg gives about 22.05 lb; poundsToKg is the inverse.
     */
    public static double kgToPounds(double kilograms) {
        return kilograms / 0.45359237;
    }

    public static double poundsToKg(double pounds) {
        return pounds * 0.45359237;
    }

    /**
     * Rounds halves up toward positive infinity: 2.5 gives 3, -2.5 gives -2 and -2.6 gives -3.
     * Values beyond the int range saturate at Integer.MIN_VALUE or MAX_VALUE through the cast.
     */
    public static int roundToInt(double value) {
        return (int)Math.floor(value + 0.5);
    }

    /**
     * Scales by 10 to the power decimals, rounds to a whole number and scales back:
     * roundTo(3.14159, 2) goes 314.159, then 314, then 3.14. A decimals value of 0 or less leaves
     * the multiplier at 1. The shifted value passes through an int, so it must fit that range, and
     * decimals above 9 exceed what the int multiplier can hold.
     */
    public static double roundTo(double value, int decimals) {
        int multiplier = 1;
        for (int digit = 1; digit <= decimals; ++digit) {
            multiplier *= 10;
        }
        double shifted = value * multiplier;
        double rounded = UnitFormat.roundToInt(shifted);
        rounded /= multiplier;
        return rounded;
    }

    public static double metersToYards(double meters) {
        // Uses 1.0936133 yards per metre, so 100 m gives about 109.4 yd.
        return meters * 1.0936133;
    }

    public static double metersToMiles(double meters) {
        // Uses the international mile of 1609.344 m; milesToMeters multiplies by the same figure.
        return meters / 1609.344;
    }

    public static double metersToKm(double meters) {
        return meters / 1000.0;
    }

    public static double metersToFeet(double meters) {
        // Uses 3.2808399 feet per metre.
        return meters * 3.2808399;
    }

    public static double yardsToMiles(double yards) {
        // There are 1760 yards to the mile.
        return yards / 1760.0;
    }

    private static double metersPerSecToKph(double metersPerSecond) {
        // 3600 seconds per hour over 1000 m per km gives the factor 3.6, so 10 m/s is 36 km/h. The
        // result is the same as metersPerSecToKmh.
        return 3.6 * metersPerSecond;
    }

    public static double mpsToMph(double metersPerSecond) {
        // 2.23693629 is 3600 / 1609.344, so 10 m/s gives about 22.4 mph.
        return metersPerSecond * 2.23693629;
    }

    public static double mphToMetersPerMin(double milesPerHour) {
        // 26.8224 is 1609.344 m / 60 min, so 10 mph is 268.224 m per minute.
        return milesPerHour * 26.8224;
    }

    public static double kmPerMinToMps(double kilometersPerMinute) {
        // 16.6666667 is 1000 / 60, so 1 km per minute is about 16.67 m/s.
        return kilometersPerMinute * 16.6666667;
    }

    public static double milesToMeters(double miles) {
        return miles * 1609.344;
    }

    public static double kmToMeters(double kilometers) {
        return kilometers * 1000.0;
    }

    public static double metersPerSecToKmh(double metersPerSecond) {
        return metersPerSecond * 3.6;
    }

    public static double kcalToKj(double kilocalories) {
        // Uses 4.184 kJ per kilocalorie, so 100 kcal gives 418.4 kJ.
        return kilocalories * 4.184;
    }

    /**
     * distanceUnit 1 selects miles and yards; any other value falls through to kilometres and
     * metres. With preferShortUnit, distances under one mile show in yards and under 1000 m in
     * metres. Example: 800 m, metric, short unit, 0 decimals gives 800 with the short metre label;
     * 2500 m with 1 decimal gives 2.5 with the km label.
     */
    public static String formatDistance(double meters, int decimalDigits, boolean preferShortUnit) {
        switch (UserSettings.getInstance().distanceUnit) {
            case 1: {
                if (preferShortUnit && UnitFormat.metersToMiles(meters) < 1.0) {
                    if (decimalDigits == 0) {
                        return UnitFormat.roundToInt(UnitFormat.metersToYards(meters)) + " " + Localizer.getMessage("TNR_UNIT_YARDS_SHORT_TXT");
                    }
                    return UnitFormat.roundTo(UnitFormat.metersToYards(meters), decimalDigits) + " " + Localizer.getMessage("TNR_UNIT_YARDS_SHORT_TXT");
                }
                if (decimalDigits == 0) {
                    // Rounds to whole miles: 2500 m is about 1.55 mi, and roundToInt makes it 2.
                    return UnitFormat.roundToInt(UnitFormat.metersToMiles(meters)) + " " + Localizer.getMessage("TNR_UNIT_MI_TXT");
                }
                return UnitFormat.roundTo(UnitFormat.metersToMiles(meters), decimalDigits) + " " + Localizer.getMessage("TNR_UNIT_MI_TXT");
            }
        }
        // This metric path is reached for any distanceUnit other than 1.
        if (preferShortUnit && meters < 1000.0) {
            if (decimalDigits == 0) {
                return UnitFormat.roundToInt(meters) + " " + Localizer.getMessage("TNR_UNIT_METER_SHORT_TXT");
            }
            return UnitFormat.roundTo(meters, decimalDigits) + " " + Localizer.getMessage("TNR_UNIT_METER_SHORT_TXT");
        }
        if (decimalDigits == 0) {
            return UnitFormat.roundToInt(UnitFormat.metersToKm(meters)) + " " + Localizer.getMessage("TNR_UNIT_KM_TXT");
        }
        return UnitFormat.roundTo(UnitFormat.metersToKm(meters), decimalDigits) + " " + Localizer.getMessage("TNR_UNIT_KM_TXT");
    }

    /**
     * Uses the same unit choice and rounding as formatDistance, but returns the number as element
     * 0 and the label as element 1.
     */
    public static String[] formatDistanceParts(double meters, int decimalDigits, boolean preferShortUnit) {
        switch (UserSettings.getInstance().distanceUnit) {
            case 1: {
                if (preferShortUnit && UnitFormat.metersToMiles(meters) < 1.0) {
                    if (decimalDigits == 0) {
                        return new String[]{"" + UnitFormat.roundToInt(UnitFormat.metersToYards(meters)), Localizer.getMessage("TNR_UNIT_YARDS_SHORT_TXT")};
                    }
                    return new String[]{"" + UnitFormat.roundTo(UnitFormat.metersToYards(meters), decimalDigits), Localizer.getMessage("TNR_UNIT_YARDS_SHORT_TXT")};
                }
                if (decimalDigits == 0) {
                    return new String[]{"" + UnitFormat.roundToInt(UnitFormat.metersToMiles(meters)), Localizer.getMessage("TNR_UNIT_MI_TXT")};
                }
                return new String[]{"" + UnitFormat.roundTo(UnitFormat.metersToMiles(meters), decimalDigits), Localizer.getMessage("TNR_UNIT_MI_TXT")};
            }
        }
        if (preferShortUnit && meters < 1000.0) {
            if (decimalDigits == 0) {
                return new String[]{"" + UnitFormat.roundToInt(meters), Localizer.getMessage("TNR_UNIT_METER_SHORT_TXT")};
            }
            return new String[]{"" + UnitFormat.roundTo(meters, decimalDigits), Localizer.getMessage("TNR_UNIT_METER_SHORT_TXT")};
        }
        if (decimalDigits == 0) {
            return new String[]{"" + UnitFormat.roundToInt(UnitFormat.metersToKm(meters)), Localizer.getMessage("TNR_UNIT_KM_TXT")};
        }
        return new String[]{"" + UnitFormat.roundTo(UnitFormat.metersToKm(meters), decimalDigits), Localizer.getMessage("TNR_UNIT_KM_TXT")};
    }

    /**
     * The value is in hundredths of a second: 100 units make one
     * second.
     */
    public static String formatTime(long elapsedHundredths) {
        StringBuffer output = new StringBuffer();
        long remainingHundredths = elapsedHundredths;
        // Example: 754321 gives 7543 s, 125 min and 43 s, and remainingHundredths 21; this becomes
        // 02:05:43.
        long elapsedSeconds = elapsedHundredths / 100L;
        // minutes is a short and hours is a byte, so the output is exact only below 128 hours;
        // longer spans overflow the casts.
        short minutes = (short)(elapsedSeconds / 60L);
        long seconds = elapsedSeconds - minutes * 60;
        // What remains is the hundredths below one second, from 0 to 99 for non-negative input.
        remainingHundredths -= minutes * 60 * 100 + seconds * 100L;
        byte hours = 0;
        // Continuing the example, 125 minutes splits into 2 hours and 5 minutes.
        if (minutes >= 60) {
            hours = (byte)Math.floor(minutes / 60);
            minutes = (short)(minutes - hours * 60);
        }
        output.setLength(0);
        // Hours appear only when non-zero, padded to two digits.
        if (hours > 0) {
            if (hours < 10) {
                output.append(0);
            }
            output.append(hours);
            output.append(':');
        }
        if (minutes < 10) {
            output.append(0);
        }
        output.append(minutes);
        output.append(':');
        if (seconds < 10L) {
            output.append(0);
        }
        output.append(seconds);
        // Hundredths are shown only below one hour: 6543 gives 01:05.43, while an hour or more
        // shows whole seconds only.
        if (hours == 0) {
            output.append('.');
            if (remainingHundredths < 10L) {
                output.append(0);
            }
            output.append(remainingHundredths);
        }
        return output.toString();
    }

    /**
     * speedUnit 0 is km/h, 3 is mph and 2 is m/s. Units 1 and 4 return the literal placeholder
     * (pace), and any other value returns (unknown), with no number. Example: 5 m/s with 1 decimal
     * under unit 0 gives 18.0 with the kph label.
     */
    public static String formatSpeed(double metersPerSecond, int decimalDigits) {
        switch (UserSettings.getInstance().speedUnit) {
            case 0: {
                if (decimalDigits == 0) {
                    return UnitFormat.roundToInt(UnitFormat.metersPerSecToKph(metersPerSecond)) + " " + Localizer.getMessage("TNR_UNIT_KPH_TXT");
                }
                return UnitFormat.roundTo(UnitFormat.metersPerSecToKph(metersPerSecond), decimalDigits) + " " + Localizer.getMessage("TNR_UNIT_KPH_TXT");
            }
            case 3: {
                if (decimalDigits == 0) {
                    return UnitFormat.roundToInt(UnitFormat.mpsToMph(metersPerSecond)) + " " + Localizer.getMessage("TNR_UNIT_MPH_TXT");
                }
                return UnitFormat.roundTo(UnitFormat.mpsToMph(metersPerSecond), decimalDigits) + " " + Localizer.getMessage("TNR_UNIT_MPH_TXT");
            }
            case 2: {
                if (decimalDigits == 0) {
                    return UnitFormat.roundToInt(metersPerSecond) + " " + Localizer.getMessage("TNR_UNIT_MPS_TXT");
                }
                return UnitFormat.roundTo(metersPerSecond, decimalDigits) + " " + Localizer.getMessage("TNR_UNIT_MPS_TXT");
            }
            case 1: 
            case 4: {
                return "(pace)";
            }
        }
        return "(unknown)";
    }

    /**
     * Uses the same unit choice as formatSpeed, with number and label split; the placeholders fill
     * both slots.
     */
    public static String[] formatSpeedParts(double metersPerSecond, int decimalDigits) {
        switch (UserSettings.getInstance().speedUnit) {
            case 0: {
                if (decimalDigits == 0) {
                    return new String[]{"" + UnitFormat.roundToInt(UnitFormat.metersPerSecToKph(metersPerSecond)), Localizer.getMessage("TNR_UNIT_KPH_TXT")};
                }
                return new String[]{"" + UnitFormat.roundTo(UnitFormat.metersPerSecToKph(metersPerSecond), decimalDigits), Localizer.getMessage("TNR_UNIT_KPH_TXT")};
            }
            case 3: {
                if (decimalDigits == 0) {
                    return new String[]{"" + UnitFormat.roundToInt(UnitFormat.mpsToMph(metersPerSecond)), Localizer.getMessage("TNR_UNIT_MPH_TXT")};
                }
                return new String[]{"" + UnitFormat.roundTo(UnitFormat.mpsToMph(metersPerSecond), decimalDigits), Localizer.getMessage("TNR_UNIT_MPH_TXT")};
            }
            case 2: {
                if (decimalDigits == 0) {
                    return new String[]{"" + UnitFormat.roundToInt(metersPerSecond), Localizer.getMessage("TNR_UNIT_MPS_TXT")};
                }
                return new String[]{"" + UnitFormat.roundTo(metersPerSecond, decimalDigits), Localizer.getMessage("TNR_UNIT_MPS_TXT")};
            }
            case 1: 
            case 4: {
                return new String[]{"(pace)", "(unit)"};
            }
        }
        return new String[]{"(unknown)", "(unknown)"};
    }

    /**
     * Clamped at 5999 s so the minutes never exceed two digits; 5999 shows as 99:59. Example: 305
     * s gives a remainder of 5, padded to 05, and 5 minutes, padded to 05, for 05:05.
     */
    private static String formatMinutesSeconds(int totalSeconds) {
        if (totalSeconds > 5999) {
            totalSeconds = 5999;
        }
        String output = null;
        int remainder = totalSeconds % 60;
        if (totalSeconds % 60 < 10) {
            output = "0" + remainder;
        } else {
            output = "" + remainder;
        }
        output = totalSeconds / 60 < 10 ? "0" + totalSeconds / 60 + ":" + output : "" + totalSeconds / 60 + ":" + output;
        return output;
    }

    /**
     * The input is in seconds per metre: multiplying by 1000 or 1609.344 gives the seconds per km
     * or mile. E.g. 0.3 s per m gives 300 s,
     * shown as 05:00.
     */
    public static String[] formatPace(double secondsPerMeter) {
        // Cases 0 to 2 give time per kilometre; cases 3 and 4 give time per mile. The cast drops
        // the fraction of a second. Example: 0.3 s per m under unit 3 gives 482.8, truncated to
        // 482, shown as 08:02.
        int seconds = 0;
        switch (UserSettings.getInstance().speedUnit) {
            case 0: 
            case 1: 
            case 2: {
                seconds = (int)UnitFormat.kmToMeters(secondsPerMeter);
                return new String[]{UnitFormat.formatMinutesSeconds(seconds), Localizer.getMessage("TNR_UNIT_MPK_TXT")};
            }
            case 3: 
            case 4: {
                seconds = (int)UnitFormat.milesToMeters(secondsPerMeter);
                return new String[]{UnitFormat.formatMinutesSeconds(seconds), Localizer.getMessage("TNR_UNIT_MPM_TXT")};
            }
        }
        return new String[]{"(unknown)", "(unknown)"};
    }

    /**
     * energyUnit 0 keeps kilocalories and 1 converts to kilojoules; preferShortUnit picks the
     * short label instead of the long one. Example: 100 kcal under unit 1 with 0 decimals gives
     * 418. Any other unit returns (unknown) in both slots.
     */
    public static String[] formatEnergy(double kilocalories, int decimalDigits, boolean preferShortUnit) {
        switch (UserSettings.getInstance().energyUnit) {
            case 0: {
                if (preferShortUnit) {
                    if (decimalDigits == 0) {
                        return new String[]{"" + UnitFormat.roundToInt(kilocalories), Localizer.getMessage("TNR_UNIT_KCAL_TXT")};
                    }
                    return new String[]{"" + UnitFormat.roundTo(kilocalories, decimalDigits), Localizer.getMessage("TNR_UNIT_KCAL_TXT")};
                }
                if (decimalDigits == 0) {
                    return new String[]{"" + UnitFormat.roundToInt(kilocalories), Localizer.getMessage("TNR_UNIT_KILOCALORIES_TXT")};
                }
                return new String[]{"" + UnitFormat.roundTo(kilocalories, decimalDigits), Localizer.getMessage("TNR_UNIT_KILOCALORIES_TXT")};
            }
            case 1: {
                if (preferShortUnit) {
                    if (decimalDigits == 0) {
                        return new String[]{"" + UnitFormat.roundToInt(UnitFormat.kcalToKj(kilocalories)), Localizer.getMessage("TNR_UNIT_KJ_TXT")};
                    }
                    return new String[]{"" + UnitFormat.roundTo(UnitFormat.kcalToKj(kilocalories), decimalDigits), Localizer.getMessage("TNR_UNIT_KJ_TXT")};
                }
                if (decimalDigits == 0) {
                    return new String[]{"" + UnitFormat.roundToInt(UnitFormat.kcalToKj(kilocalories)), Localizer.getMessage("TNR_UNIT_KILOJOULE_TXT")};
                }
                return new String[]{"" + UnitFormat.roundTo(UnitFormat.kcalToKj(kilocalories), decimalDigits), Localizer.getMessage("TNR_UNIT_KILOJOULE_TXT")};
            }
        }
        return new String[]{"(unknown)", "(unknown)"};
    }

    /**
     * True when the distance reaches at least one whole mile (distanceUnit 1) or one whole
     * kilometre (any other unit). The cast truncates, so 1609 m is about 0.9998 mi and gives
     * false, and 999 m under a metric unit is also false.
     */
    public static boolean hasWholeUnits(double meters) {
        switch (UserSettings.getInstance().distanceUnit) {
            case 1: {
                int whole = (int)UnitFormat.metersToMiles(meters);
                if (whole > 0) {
                    return true;
                }
                return false;
            }
        }
        int whole = (int)UnitFormat.metersToKm(meters);
        if (whole > 0) {
            return true;
        }
        return false;
    }
}

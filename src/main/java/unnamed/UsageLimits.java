package unnamed;

/**
 * Storage gate for starting a training: compares the free space in the results folder with the
 * thresholds in Settings (requiredSpaceLarge > Medium > Small).
 */
public final class UsageLimits {

    /**
     * Holds only static checks and is never instantiated.
     */
    private UsageLimits() {
    }

    /** @return true when at least the large threshold is free: training starts at once */
    public static boolean hasLargeFreeSpace() {
        // The thresholds are ordered, so when this check is true the medium and small checks are
        // true as well.
        return FileUtil.hasLargeFreeSpace();
    }

    /** @return true when at least the medium threshold is free: the user is warned first */
    public static boolean hasMediumFreeSpace() {
        return FileUtil.hasMediumFreeSpace();
    }

    /** @return true when at least the small threshold is free: the user is warned first */
    public static boolean hasSmallFreeSpace() {
        return FileUtil.hasSmallFreeSpace();
    }
}

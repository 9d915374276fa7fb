package unnamed;

/**
 * Energy estimate for running.
 */
public final class Formulas {
    /**
     * Energy used in running a distance: about 1.036 kcal per kg of body weight per km.
     *
     * @param weight body weight in kg
     * @param distance distance in metres
     * @return kilocalories
     */
    public static double calories(float weight, float distance) {
        // For example, 70 kg over 5000 m gives 1.036 * 70 * 5 = 362.6 kcal.
        return 1.036 * weight * distance / 1000.0;
    }
}

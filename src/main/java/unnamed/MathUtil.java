package unnamed;

/**
 * This class provides the trigonometric functions atan2() and acos(), and an
 * integer power function.
 */
public final class MathUtil {
    /**
     * Rational approximation, used only for small arguments after atanRange reduces them.
     */
    private static double atanCore(double x) {
        double xsq = x * x;

        double numerator = (((16.15364129822302 * xsq + 268.42548195503974) * xsq + 1153.029351540485) * xsq
                + 1780.406316433197) * xsq + 896.7859740366387;
        double denominator = ((((xsq + 58.95697050844462) * xsq + 536.2653740312153) * xsq + 1666.7838148816338)
                * xsq + 2079.33497444541) * xsq + 896.7859740366387;

        return x * (numerator / denominator);
    }

    private static double atanRange(double x) {
        // reduce the argument: atan(x) = PI/2 - atan(1/x) = PI/4 + atan((x-1)/(x+1))
        if (x < 0.41421356237309503) {
            return atanCore(x);
        }
        if (x > 2.414213562373095) {
            return 1.5707963267948966 - atanCore(1.0 / x);
        }
        return 0.7853981633974483 + atanCore((x - 1.0) / (x + 1.0));
    }

    private static double atanSigned(double arg) {
        if (arg > 0.0) {
            return atanRange(arg);
        }
        return -atanRange(-arg);
    }

    /**
     * This version of the Arc-tangent-function can return Pi or -Pi.
     *
     * @param y argument 1
     * @param x argument 2
     */
    public static double atan2(double y, double x) {
        double temp;
        double atanvalue;

        // Return PI/2 or -PI/2, if x is zero or negligible next to y
        if ((y + x) == y) {
            if (y >= 0.0) {
                return 1.5707963267948966;
            }
            else {
                return -1.5707963267948966;
            }
        }
        else {
            // Otherwise use arctan of the quotient and correct the quadrant.
            temp = y / x;
            atanvalue = atanSigned(temp);
            // Moves the result into the left half-plane. Example: y=1, x=-1 gives atan(-1)=-PI/4
            // plus PI, which is 3*PI/4.
            if (x < 0) {
                if (atanvalue <= 0) {
                    return atanvalue + 3.141592653589793;
                }
                else {
                    return atanvalue - 3.141592653589793;
                }
            }
            else {
                return atanvalue;
            }
        }
    }

    private static double asinSigned(double x) {
        int sign = 0;
        double temp;
        double result;

        if (x < 0.0) {
            sign++;
            x = -x;
        }
        if (x > 1.0) {
            return java.lang.Double.NaN;
        }
        temp = Math.sqrt(1.0 - (x * x));
        // Near 1, temp/x stays small and avoids dividing by a tiny temp; x=1 gives atan(0), so the
        // result is PI/2.
        if (x > 0.7) {
            result = 1.5707963267948966 - atanSigned(temp / x);
        }
        else {
            result = atanSigned(x / temp);
        }
        if (sign > 0) {
            result = -result;
        }
        return result;
    }

    public static double acos(double x) {
        if (x > 1.0 || x < -1.0) {
            return java.lang.Double.NaN;
        }
        return 1.5707963267948966 - asinSigned(x);
    }

    /**
     * Computes x**y or x^y
     *
     * @param x base
     * @param y exponent
     */
    public static double pow(double x, int y) {
        // For y>0 the loop multiplies y-1 more times. For y<0 it divides |y|+1 times starting from
        // x, which gives x^y. Example: pow(2,-2) is 2/2/2/2 = 0.25.
        if (y == 0) {
            return 1;
        }

        double result;
        result = x;

        if (y > 0) {
            for (int i = y - 2; i >= 0; i--) {
                result *= x;
            }
        }
        else {
            for (int i = y; i <= 0; i++) {
                result /= x;
            }
        }

        return result;
    }
}

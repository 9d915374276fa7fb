/*
 * Two-axis eased value: moveTo sets a target and a per-axis velocity, and each step call advances
 * the position until it reaches the target.
 */
package unnamed;

public final class SmoothValue {
    private double[] target = {
            0.0D, 0.0D
    };
    private double[] position = {
            0.0D, 0.0D
    };
    private double[] velocity = {
            0.0D, 0.0D
    };

    public final void jumpTo(double x, double y) {
        position[0] = x;
        position[1] = y;
        target[0] = x;
        target[1] = y;
        velocity[0] = 0.0D;
        velocity[1] = 0.0D;
    }

    public final void moveTo(double x, double y) {
        if(x != target[0] || y != target[1]) {
            // The velocity is a fifth of the jump between targets, measured from the old target,
            // so a move from 0 to 100 takes five steps of 20.
            velocity[0] = (x - target[0]) / 5D;
            velocity[1] = (y - target[1]) / 5D;
            target[0] = x;
            target[1] = y;
        }
    }

    public final double[] step() {
        // Moves while either velocity is non-zero.
        if(velocity[0] != 0.0D || velocity[1] != 0.0D) {
            position[0] += velocity[0];
            position[1] += velocity[1];
            // Snaps to the target once the position reaches or passes it, so any overshoot never
            // shows.
            if(velocity[0] > 0.0D && position[0] >= target[0] || velocity[0] < 0.0D && position[0] <= target[0]) {
                position[0] = target[0];
                velocity[0] = 0.0D;
            }
            if(velocity[1] > 0.0D && position[1] >= target[1] || velocity[1] < 0.0D && position[1] <= target[1]) {
                position[1] = target[1];
                velocity[1] = 0.0D;
            }
        }
        // Returns the live position array, not a copy.
        return position;
    }

    /**
     * Uses the same either-axis rule as step.
     */
    public final boolean isMoving() {
        if(velocity[0] != 0.0D || velocity[1] != 0.0D)
            return true;
        else
            return false;
    }
}

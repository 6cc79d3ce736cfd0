/*
 * Maps an animation fraction, normally 0 to 1, to eased progress for each EasingType. The families
 * are power curves (exponents 2 to 5), sine, back with overshoot 1.7, circular, bounce and
 * elastic. Each in-out variant doubles the time and runs the in half, then the out half scaled
 * into 0.5 to 1. Any type without a case falls back to linear.
 */
package com.cytato.liveclass.widget.shine;

@SuppressWarnings("WeakerAccess")
class Easings {
    public static float ease(EasingType type, float time) {
        switch (type) {
            case LINEAR:
                return time;
            case QUAD_IN:
                return powIn(time, 2);
            case QUAD_OUT:
                return powOut(time, 2);
            case QUAD_IN_OUT:
                return powInOut(time, 2);
            case CUBIC_IN:
                return powIn(time, 3);
            case CUBIC_OUT:
                return powOut(time, 3);
            case CUBIC_IN_OUT:
                return powInOut(time, 3);
            case QUART_IN:
                return powIn(time, 4);
            case QUART_OUT:
                return powOut(time, 4);
            case QUART_IN_OUT:
                return powInOut(time, 4);
            case QUINT_IN:
                return powIn(time, 5);
            case QUINT_OUT:
                return powOut(time, 5);
            case QUINT_IN_OUT:
                return powInOut(time, 5);
            case SINE_IN:
                // Quarter cosine: 0 at time 0 and 1 at time 1, starting slowly.
                return (float) (1 - Math.cos(time * Math.PI / 2));
            case SINE_OUT:
                return (float) Math.sin(time * Math.PI / 2);
            case SINE_IN_OUT:
                return (float) (-0.5f * (Math.cos(Math.PI * time) - 1));
            case BACK_IN:
                // Dips below zero before rising; at time 0.2 the result is 0.04 * (2.7 * 0.2 -
                // 1.7) = -0.0464.
                return (float) ((time * time) * ((1.7 + 1) * time - 1.7));
            case BACK_OUT:
                // Shifting time to [-1, 0] mirrors BACK_IN, so the curve overshoots above 1 near
                // the end and settles at 1.
                time = time - 1;
                return (float) ((time * time) * ((1.7 + 1) * time + 1.7) + 1);
            case BACK_IN_OUT:
                return backInOut(time, 1.7f);
            case CIRC_IN:
                return (float) -(Math.sqrt(1 - time * time) - 1);
            case CIRC_OUT:
                return (float) Math.sqrt(1 - (time - 1) * (time - 1));
            case CIRC_IN_OUT:
                // Doubling maps the first half of the run onto 0 to 1 for the in half of the
                // circle curve.
                if ((time *= 2) < 1)
                    return (float) (-0.5f * (Math.sqrt(1 - time * time) - 1));
                // Subtracting 2 maps the second half onto -1 to 0 for the out half, offset by 0.5
                // so the two halves meet at 0.5.
                return (float) (0.5f * (Math.sqrt(1 - (time -= 2) * time) + 1));
            case BOUNCE_IN:
                return bounceIn(time);
            case BOUNCE_OUT:
                return bounceOut(time);
            case BOUNCE_IN_OUT:
                // Each half runs a full bounce curve at double speed, scaled into 0 to 0.5 or 0.5
                // to 1.
                if (time < 0.5f)
                    return 0.5f * bounceIn(time * 2);
                return 0.5f * bounceOut(time * 2 - 1) + 0.5f;
            case ELASTIC_IN:
                return elasticIn(time, 1, 0.3);
            case ELASTIC_OUT:
                return elasticOut(time, 1, 0.3);
            case ELASTIC_IN_OUT:
                // The in-out variant uses a longer period, 0.45, than the 0.3 used by the
                // one-sided elastic curves.
                return elasticInOut(time, 1, 0.45);
            default:
                return time;
        }
    }

    private static float powIn(float time, double power) {
        return (float) Math.pow(time, power);
    }

    private static float powOut(float time, double power) {
        return (float) (1 - Math.pow(1 - time, power));
    }

    /**
     * With power 2: time 0.25 doubles to 0.5 and gives 0.5 * 0.25 = 0.125; time 0.75 doubles to
     * 1.5 and gives 1 - 0.5 * 0.25 = 0.875.
     */
    private static float powInOut(float time, double power) {
        if ((time *= 2) < 1)
            return (float) (0.5f * Math.pow(time, power));
        return (float) (1 - 0.5f * Math.abs(Math.pow(2 - time, power)));
    }

    private static float backInOut(float time, float overshoot) {
        // Scales the overshoot for the in-out form; 1.7 becomes 2.5925.
        overshoot *= 1.525;
        if ((time *= 2) < 1)
            return (float) (0.5f * (time * time * ((overshoot + 1) * time - overshoot)));
        return (float) (0.5f * ((time -= 2) * time * ((overshoot + 1) * time + overshoot) + 2));
    }

    /**
     * Mirrors bounceOut in both time and value, so the bounces come at the start.
     */
    private static float bounceIn(float time) {
        return 1 - bounceOut(1 - time);
    }

    /**
     * Four parabolic segments with coefficient 7.5625 (2.75 squared). The first reaches exactly 1
     * at time 1/2.75, and each later segment rebounds from a dip to 1 at its boundary. The dips
     * bottom out at 0.75, 0.9375 and 0.984375.
     */
    private static float bounceOut(float time) {
        if (time < 1 / 2.75) {
            return (float) (7.5625 * time * time);
        } else if (time < 2 / 2.75) {
            return (float) (7.5625 * (time -= 1.5 / 2.75) * time + 0.75);
        } else if (time < 2.5 / 2.75) {
            return (float) (7.5625 * (time -= 2.25 / 2.75) * time + 0.9375);
        } else {
            return (float) (7.5625 * (time -= 2.625 / 2.75) * time + 0.984375);
        }
    }

    private static float elasticIn(float time, double amplitude, double period) {
        // The endpoints are returned exactly so the oscillating term cannot leave them off 0 or 1.
        if (time == 0 || time == 1) return time;
        // With amplitude 1, asin(1) is pi/2, so s equals period / 4; a period of 0.3 gives s =
        // 0.075.
        double s = period / (Math.PI * 2) * Math.asin(1 / amplitude);
        // Shifting time to [-1, 0] makes the exponent negative, so the oscillation grows toward
        // the end of the run.
        return (float) -(amplitude * Math.pow(2, 10 * (time -= 1)) * Math.sin((time - s) * (Math.PI * 2) / period));
    }

    private static float elasticOut(float time, double amplitude, double period) {
        if (time == 0 || time == 1) return time;
        double s = period / (Math.PI * 2) * Math.asin(1 / amplitude);
        return (float) (amplitude * Math.pow(2, -10 * time) * Math.sin((time - s) * (Math.PI * 2) / period) + 1);
    }

    /**
     * Unlike the one-sided forms, there is no endpoint shortcut here; both ends go through the
     * formula.
     */
    private static float elasticInOut(float time, double amplitude, double period) {
        double s = period / (Math.PI * 2) * Math.asin(1 / amplitude);
        if ((time *= 2) < 1)
            return (float) (-0.5f * (amplitude * Math.pow(2, 10 * (time -= 1)) * Math.sin((time - s) * (Math.PI * 2) / period)));
        return (float) (amplitude * Math.pow(2, -10 * (time -= 1)) * Math.sin((time - s) * (Math.PI * 2) / period) * 0.5f + 1);
    }
}

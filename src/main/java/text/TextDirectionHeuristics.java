/*
 * Decides whether a span of text reads right to left, using Character directionality. Each public
 * heuristic pairs an optional scanning algorithm with a default. The algorithm returns 0 for RTL,
 * 1 for LTR or 2 when no character decides. A result of 2, or a missing algorithm, falls back to
 * the default, which is fixed or, for LOCALE, taken from the default locale. isRtl checks the
 * range before any scanning.
 */
package text;

import android.view.View;

import java.util.Locale;

public final class TextDirectionHeuristics {
    private static class AnyStrongAlgorithm implements DirectionAlgorithm {
        static final AnyStrongAlgorithm LTR_INSTANCE = new AnyStrongAlgorithm(
                false);

        static final AnyStrongAlgorithm RTL_INSTANCE = new AnyStrongAlgorithm(
                true);
        private final boolean rtl;

        private AnyStrongAlgorithm(boolean rtl) {
            this.rtl = rtl;
        }

        public int detectDirection(CharSequence cs, int start, int count) {
            int end = start + count;
            // set when a strong character of the other direction was seen
            boolean haveUnlookedFor = false;
            // With rtl true, the first RTL character returns 0 at once, while LTR characters only
            // set the flag. After the loop the flag gives 1, and text with no strong character
            // gives 2. So Latin text with Hebrew anywhere returns 0, and Latin text with digits
            // returns 1.
            for (; start < end; start++) {
                int direction = TextDirectionHeuristics
                        .directionOf(Character.getDirectionality(cs
                                .charAt(start)));
                if (direction == 0) {
                    if (rtl)
                        return 0;
                } else if (direction == 1) {
                    if (!rtl)
                        return 1;
                } else
                    continue;
                // Reached only for a strong character of the direction not being looked for;
                // neutral characters skip it through continue.
                haveUnlookedFor = true;
            }
            if (haveUnlookedFor)
                return rtl ? 1 : 0;
            return 2;
        }
    }

    private static abstract class BaseDirectionHeuristic implements
            TextDirectionHeuristic {
        private final DirectionAlgorithm algorithm;

        private boolean isRtlByAlgorithm(CharSequence cs, int start, int count) {
            // Turns the algorithm code into the boolean result; 2 and any other value defer to
            // defaultIsRtl.
            switch (algorithm.detectDirection(cs, start, count)) {
                case 0:
                    return true;

                case 1:
                    return false;

                case 2:
                default:
                    return defaultIsRtl();
            }
        }

        protected abstract boolean defaultIsRtl();

        /**
         * Requires start and count to be non-negative and start + count <= length. It is written
         * as length - count < start so the sum cannot overflow.
         */
        public boolean isRtl(CharSequence cs, int start, int count) {
            // For length 5, start 3 and count 3, the check computes 5 - 3 = 2, which is less than
            // 3, so the call throws.
            if (cs == null || start < 0 || count < 0
                    || cs.length() - count < start)
                throw new IllegalArgumentException();
            // LTR, RTL and LOCALE have no algorithm, so after the range check they return their
            // default without reading the text.
            if (algorithm == null)
                return defaultIsRtl();
            return isRtlByAlgorithm(cs, start, count);
        }

        BaseDirectionHeuristic(DirectionAlgorithm algorithm) {
            this.algorithm = algorithm;
        }
    }

    private static interface DirectionAlgorithm {

        public abstract int detectDirection(CharSequence cs, int start,
                                            int count);

    }

    private static class FirstStrongAlgorithm implements DirectionAlgorithm {
        static final FirstStrongAlgorithm INSTANCE = new FirstStrongAlgorithm();

        public int detectDirection(CharSequence charsequence, int i, int j) {
            int k;
            int l;
            // The parameters are reused: l is the end index, j walks forward from start, and i
            // holds the result, which starts at 2.
            k = 2;
            l = i + j;
            j = i;
            // Stops at the first character whose extended direction is 0 or 1. For ".a" the period
            // gives 2 and 'a' gives 1. Embedding and override marks count as strong here.
            for (i = k; j < l && i == 2; j++) {
                i = TextDirectionHeuristics
                        .directionOfExtended(Character.getDirectionality(charsequence
                                .charAt(j)));
            }

            return i;
        }
    }

    private static class FixedDirectionHeuristic extends BaseDirectionHeuristic {
        private final boolean rtl;

        protected boolean defaultIsRtl() {
            return rtl;
        }

        FixedDirectionHeuristic(DirectionAlgorithm algorithm,
                                boolean rtl) {
            super(algorithm);
            this.rtl = rtl;
        }
    }

    private static class LocaleDirectionHeuristic extends BaseDirectionHeuristic {
        static final LocaleDirectionHeuristic INSTANCE = new LocaleDirectionHeuristic();

        protected boolean defaultIsRtl() {
            // Reads Locale.getDefault on every call, so a change of the default locale affects
            // later results.
            return android.text.TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
        }

        LocaleDirectionHeuristic() {
            super(null);
        }
    }

    public static final TextDirectionHeuristic ANY_STRONG_LTR;
    public static final TextDirectionHeuristic FIRST_STRONG_LTR;
    public static final TextDirectionHeuristic FIRST_STRONG_RTL;
    public static final TextDirectionHeuristic LOCALE;
    public static final TextDirectionHeuristic LTR = new FixedDirectionHeuristic(
            null, false);
    public static final TextDirectionHeuristic RTL = new FixedDirectionHeuristic(
            null, true);

    static int directionOf(int directionality) {
        // Only plain RTL and Arabic letters give 0, and only plain LTR letters give 1; embeddings,
        // overrides, digits and neutrals give 2.
        switch (directionality) {
            case Character.DIRECTIONALITY_RIGHT_TO_LEFT:
            case Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC:
                break;

            case Character.DIRECTIONALITY_LEFT_TO_RIGHT:
                return 1;

            default:
                return 2;
        }
        return 0;
    }

    static int directionOfExtended(int directionality) {
        switch (directionality) {
            case Character.DIRECTIONALITY_RIGHT_TO_LEFT:
            case Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC:
            case Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING:
            case Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE:
                break;

            case Character.DIRECTIONALITY_LEFT_TO_RIGHT:
            case Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING:
            case Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE:
                return 1;

            default:
                return 2;
        }
        return 0;
    }

    static {
        FirstStrongAlgorithm firstStrongAlgorithm = FirstStrongAlgorithm.INSTANCE;
        FIRST_STRONG_LTR = new FixedDirectionHeuristic(firstStrongAlgorithm,
                false);
        FIRST_STRONG_RTL = new FixedDirectionHeuristic(firstStrongAlgorithm,
                true);
        // Uses the RTL-seeking scan, so any RTL character makes the text RTL. Otherwise any LTR
        // character makes it LTR, and text with neither falls back to LTR.
        ANY_STRONG_LTR = new FixedDirectionHeuristic(
                AnyStrongAlgorithm.RTL_INSTANCE, false);
        LOCALE = LocaleDirectionHeuristic.INSTANCE;
    }
}

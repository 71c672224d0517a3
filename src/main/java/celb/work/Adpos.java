package celb.work;

import ad.mediation.core.AdManager2;

/**
 * An ad position of the game (all positions when it has no name), with its ad formats.
 */
public class Adpos {
    public final String name;

    public Adpos(String name) {
        this.name = name;
    }

    public AdTypeImpl getAdTypeImpl(ADType type) {
        return new AdTypeImpl(type);
    }

    /** One format of this position: hiding it hides the position's ad layout (every layout when unnamed). */
    public class AdTypeImpl {
        public final ADType type;

        public AdTypeImpl(ADType type) {
            this.type = type;
        }

        /**
         * The format is not consulted: a named position's ad state is turned off, and an unnamed
         * one hides all layouts.
         */
        public void hidden() {
            if (name == null) {
                AdManager2.getManager().hideAdLayouts();
            } else {
                AdManager2.getManager().updateAdState(name, false, 0);
            }
        }
    }
}

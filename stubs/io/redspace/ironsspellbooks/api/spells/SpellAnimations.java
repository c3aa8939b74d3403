// Stand-in for Iron's Spells' SpellAnimations: the caster animations spells name.
package io.redspace.ironsspellbooks.api.spells;

import io.redspace.ironsspellbooks.api.util.AnimationHolder;

public class SpellAnimations {
    public static final AnimationHolder ANIMATION_LONG_CAST_FINISH = new AnimationHolder("irons_spellbooks:long_cast_finish", true);
}

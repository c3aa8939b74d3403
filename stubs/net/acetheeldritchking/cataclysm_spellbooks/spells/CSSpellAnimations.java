// Stand-in for Cataclysm Spellbooks' CSSpellAnimations: the caster animations its spells name.
package net.acetheeldritchking.cataclysm_spellbooks.spells;

import io.redspace.ironsspellbooks.api.util.AnimationHolder;

public class CSSpellAnimations {
    public static final AnimationHolder ANIMATION_CONSTRUCT_SUMMON = new AnimationHolder("cataclysm_spellbooks:construct_summon", false);
}

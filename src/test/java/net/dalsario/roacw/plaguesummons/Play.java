package net.dalsario.roacw.plaguesummons;

import java.util.ArrayList;
import java.util.List;
import net.dalsario.roacw.entity.mob.earthen_paladin.EarthenPaladinEntity;
import net.dalsario.roacw.registeries.ROACWEntityRegistry;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.fml.loading.GameHost;

/** Shared steps of the plague summon tests: a fresh game, a sturdy target, what got hurt and what joined. */
final class Play {
    /** One hit as it was dealt (LivingAttackEvent: before invulnerability frames and armour). */
    record Hurt(LivingEntity victim, Entity direct, Entity cause, float amount) {}

    /**
     * The list is static and shared by every world. world() clears it.
     */
    static final List<Hurt> HURTS = new ArrayList<>();
    /** An entity as it joined a level, with where it stood then. */
    record Joined(Entity entity, Vec3 at) {}

    static final List<Joined> JOINED = new ArrayList<>();

    static {
        // The game boots before the listeners are added to the bus.
        GameHost.boot();
        // Every attack is logged with its amount before armour and invulnerability frames, so
        // tests compare raw damage.
        MinecraftForge.EVENT_BUS.addListener((LivingAttackEvent e) -> HURTS.add(new Hurt(e.getEntity(), e.getSource().m_7640_(), e.getSource().m_7639_(), e.getAmount())));
        // The position is taken at join time, before the entity moves.
        MinecraftForge.EVENT_BUS.addListener((EntityJoinLevelEvent e) -> JOINED.add(new Joined(e.getEntity(), e.getEntity().m_20182_())));
    }

    private Play() {}

    static GameHost.World world() {
        // Both logs start empty for each world, while the listeners stay for the whole run.
        HURTS.clear();
        JOINED.clear();
        return GameHost.boot().newWorld();
    }

    /** An Earthen Paladin that holds its ground and lasts (1000 health, no speed, no knockback), dx/dz from the player. */
    static EarthenPaladinEntity target(GameHost.World w, double dx, double dz) {
        EarthenPaladinEntity mob = ROACWEntityRegistry.EARTHEN_PALADIN.get().m_20615_(w.level);
        // The cap is raised to 1000 first. Otherwise the health set next would be held to the old
        // cap.
        mob.m_21051_(Attributes.f_22276_).m_22100_(1000);
        mob.m_21153_(1000);
        mob.m_21051_(Attributes.f_22279_).m_22100_(0);
        // A value of 1 gives full knockback resistance, so the hits do not push the target off its
        // spot.
        mob.m_21051_(Attributes.f_22278_).m_22100_(1);
        // The target stands at the player's height.
        mob.m_6034_(w.player.m_20185_() + dx, w.player.m_20186_(), w.player.m_20189_() + dz);
        w.level.m_7967_(mob);
        return mob;
    }

    static List<Hurt> hurts(LivingEntity victim, Class<?> direct) {
        // Hits are matched by the victim's identity and by the class of the direct entity.
        return HURTS.stream().filter(h -> h.victim == victim && direct.isInstance(h.direct)).toList();
    }

    static List<Joined> joined(Class<?> type) {
        return JOINED.stream().filter(j -> type.isInstance(j.entity)).toList();
    }
}

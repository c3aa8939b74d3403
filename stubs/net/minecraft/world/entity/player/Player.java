// Stand-in for Minecraft's Player: inventory-backed equipment, abilities, item cooldowns, fall flying, attacks; Forge's PlayerTickEvent around its tick.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory();
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private final String name;

    /** A player named like a game profile; the UUID follows from the name, so a server and a client player of one name match. */
    protected Player(Level level, String name) {
        super(EntityType.f_20532_, level);
        this.name = name;
        // The UUID always comes from the name, as for an offline-mode profile; Minecraft takes it
        // from the game profile.
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public static AttributeSupplier.Builder m_36340_() {
        return m_21183_().m_22268_(Attributes.f_22281_, 1.0).m_22268_(Attributes.f_22279_, 0.1).m_22266_(Attributes.f_22283_);
    }

    public String name() { return name; }
    public Inventory m_150109_() { return inventory; }
    public Abilities m_150110_() { return abilities; }
    public ItemCooldowns m_36335_() { return cooldowns; }
    public void m_36320_() { setFallFlying(true); }
    public SoundSource m_5720_() { return SoundSource.PLAYERS; }

    @Override public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.m_36056_();
            case OFFHAND -> inventory.f_35976_.get(0);
            default -> inventory.f_35975_.get(slot.m_20749_());
        };
    }
    @Override public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.f_35974_.set(inventory.f_35977_, stack);
            case OFFHAND -> inventory.f_35976_.set(0, stack);
            default -> inventory.f_35975_.set(slot.m_20749_(), stack);
        }
    }

    @Override public boolean m_6673_(DamageSource source) {
        return super.m_6673_(source) || abilities.f_35934_ && !source.m_269533_(DamageTypeTags.f_268738_);
    }
    /** attack: a melee hit for the attack damage attribute, with knockback away from the player. */
    public void m_5706_(Entity target) {
        if (!target.m_6097_()) return;
        float damage = (float) m_21133_(Attributes.f_22281_);
        if (target.m_6469_(m_269291_().m_269075_(this), damage)) {
            if (target instanceof LivingEntity l) {
                double a = Math.toRadians(m_146908_());
                // Extra knockback is given on every hit here; Minecraft's adds it only when
                // sprinting or with knockback bonuses, and also scales damage by the attack
                // cooldown and allows critical hits.
                l.m_147240_(0.5, Math.sin(a), -Math.cos(a));
            }
            m_21335_(target);
        }
    }

    @Override public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.m_8119_();
        cooldowns.m_41518_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }
    @Override public void m_8107_() {
        m_7910_((float) m_21133_(Attributes.f_22279_));
        f_20885_ = m_146908_();
        super.m_8107_();
    }
    /** Creative flight keeps the player up: vertical motion only damps. */
    @Override public void m_7023_(Vec3 input) {
        if (!abilities.f_35935_ || !movesItself()) { super.m_7023_(input); return; }
        double y = m_20184_().f_82480_;
        super.m_7023_(input);
        m_20334_(m_20184_().f_82479_, y * 0.6, m_20184_().f_82481_);
    }
}

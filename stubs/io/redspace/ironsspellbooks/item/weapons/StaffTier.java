// Stand-in for Iron's Spells' StaffTier: a staff's attack damage and speed plus its extra attribute bonuses.
package io.redspace.ironsspellbooks.item.weapons;

public class StaffTier {
    private final float damage, speed;
    private final AttributeContainer[] attributes;

    public StaffTier(float damage, float speed, AttributeContainer... attributes) {
        this.damage = damage;
        this.speed = speed;
        this.attributes = attributes;
    }

    public float getAttackDamageBonus() { return damage; }
    public float getSpeed() { return speed; }
    public AttributeContainer[] getAdditionalAttributes() { return attributes; }
}

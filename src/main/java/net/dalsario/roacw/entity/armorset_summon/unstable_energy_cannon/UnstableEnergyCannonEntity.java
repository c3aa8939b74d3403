package net.dalsario.roacw.entity.armorset_summon.unstable_energy_cannon;

import io.redspace.ironsspellbooks.registries.ParticleRegistry;

import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Supplier;

import net.dalsario.roacw.entity.projectile.energy_cannon_beam.EnergyCannonBeamEntity;
import net.dalsario.roacw.registeries.ROACWEntityRegistry;
import net.dalsario.roacw.registeries.ROACWSoundRegistry;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.registries.ForgeRegistries;

import org.joml.Matrix4f;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class UnstableEnergyCannonEntity extends Entity implements GeoEntity {
    
    private static final double CULLING_BOX_SIZE=4.0;//Render bounding box expansion in blocks
    
    private static final double SIDE_OFFSET=-1.7;//Offset along the owner's left axis
    private static final double HEIGHT_OFFSET=0.75;//World up offset
    private static final double FORWARD_OFFSET=1.7;//Offset along the owner's forward axis
    
    private static final int SPAWN_PARTICLE_DURATION=8;//Ticks of deployment particles
    private static final int SPAWN_SMOKE_PARTICLES_PER_TICK=20;//Smoke particles emitted per tick during deployment
    private static final int SPAWN_ELECTRICITY_PARTICLES_PER_TICK=10;//Electricity particles emitted per tick during deployment
    private static final double SPAWN_SMOKE_RISE_SPEED=0.02;//Upward drift of the smoke (blocks/tick)
    private static final double SPAWN_PARTICLE_WIDTH=0.85;//Side-to-side extent of the deployment particle volume
    private static final double SPAWN_PARTICLE_HEIGHT=2.22;//Vertical extent of the deployment particle volume
    private static final double SPAWN_PARTICLE_LENGTH=3.8;//Front-to-back extent of the deployment particle volume
    private static final double SPAWN_PARTICLE_Y_CENTER=0.516;//Model Y of the particle volume centre
    private static final double SPAWN_PARTICLE_Z_CENTER=-0.368;//Model Z of the particle volume centre
    
    //Attack lifecycle
    private static final int CHARGE_TICKS=15;//0.75 s charging before firing
    private static final int SHOOT_TICKS=20;//1 s beam duration
    private static final int ATTACK_COOLDOWN_TICKS=30;//Cooldown between attacks
    private static final int ABORTED_CHARGE_COOLDOWN_TICKS=10;//Cooldown after a charge is interrupted by a lost lock
    private static final int TARGET_SEARCH_INTERVAL_TICKS=5;//How often the scan looks for a target
    private static final int LOCK_GRACE_TICKS=20;//Ticks a locked target may stay invalid before the lock is dropped
    private static final Supplier<SoundEvent> CHARGE_SOUND=()->ROACWSoundRegistry.ENERGY_CANNON_CHARGE.get();//Charge-up sound, started when the attack begins
    private static final Supplier<SoundEvent> FIRE_SOUND=()->ROACWSoundRegistry.ENERGY_CANNON_FIRE.get();//Beam sound, started when the beam fires
    private static final float CHARGE_SOUND_VOLUME=1.0F;
    private static final float FIRE_SOUND_VOLUME=1.0F;
    private static final float SOUND_PITCH_VARIATION=0.0F;//Random pitch variation (0 = constant pitch)
    private static final int SPAWN_ANIMATION_TICKS=38;//Deploy animation length (~1.9 s); no attacks or targeting until it has played
    private static final int ANIMATION_TRANSITION_TICKS=2;//Default blend length between animation states; the spawn state uses 0
    private static final double ATTACK_RANGE=24.0;//Target scan radius
    
    //Aim: the turn speed limits how fast the barrel slews toward a new lock, and the angle limits keep it inside the barrel's envelope.
    private static final float AIM_TURN_SPEED_DEGREES_PER_TICK=15.0F;
    public static final float AIM_MAX_PITCH_DEGREES=40.0F;
    public static final float AIM_MAX_YAW_DEGREES=90.0F;
    public static final float AIM_PIVOT_Y=0.36075F;//Model Y the barrel pitches around
    private static final int OWNER_ATTACKED_MAX_AGE_TICKS=100;//An attacker who hurt the owner this recently (~5 s) is preferred as a target
    private static final int OWNER_LAST_HURT_MAX_AGE_TICKS=200;//Same window for the owner's last-hurt target (~10 s)
    
    //Unused debug toggle for muzzle-position particles
    private static final boolean DEBUG_MUZZLE_PARTICLE=false;
    
    //Model origin offsets relative to the owner's body orientation
    private static final double RENDER_SIDE_OFFSET=2.2;//Shift along the owner's side axis
    private static final double RENDER_HEIGHT_OFFSET=0.95;//Height above the owner's feet
    private static final double RENDER_FORWARD_OFFSET=-0.67;//Shift back toward the owner's body
    //Inward yaw angle of the cannon's rest orientation, in degrees
    private static final float RENDER_INWARD_ANGLE=12.0F;
    
    //Beam origin in model space
    private static final double MODEL_MUZZLE_Y=0.36075;
    private static final double MODEL_MUZZLE_Z=-2.1018125;
    private static final double BARREL_REAR_Z=1.4375;//Model Z of the barrel rear
    
    //Keeps the barrel out of the owner's collider, inflated by PLAYER_CLEARANCE
    private static final double PLAYER_CLEARANCE=0.3;
    private static final double LOCK_ACQUIRE_EXTRA_CLEARANCE=0.25;//Stricter bar for acquiring a NEW lock than keeping an existing one, so a target at the clearance boundary doesn't flicker in and out of lock
    
    //Attack state machine (server authoritative, synced via DATA_ATTACK_STATE)
    private static final byte STATE_IDLE=0;
    private static final byte STATE_CHARGING=1;
    private static final byte STATE_SHOOTING=2;
    
    private static final RawAnimation SPAWN_ANIMATION=RawAnimation.begin().thenPlayAndHold("UnstableEnergyCannonSpawn");
    private static final RawAnimation IDLE_ANIMATION=RawAnimation.begin().thenLoop("UnstableEnergyCannonIdle");
    private static final RawAnimation CHARGEUP_ANIMATION=RawAnimation.begin().thenPlay("UnstableEnergyCannonChargeup");
    private static final RawAnimation SHOOT_ANIMATION=RawAnimation.begin().thenPlay("UnstableEnergyCannonShoot");
    
    private static final EntityDataAccessor<Optional<UUID>> DATA_OWNER_UUID=SynchedEntityData.m_135353_(UnstableEnergyCannonEntity.class,EntityDataSerializers.f_135041_);
    private static final EntityDataAccessor<Integer> DATA_LOCK_TARGET_ID=SynchedEntityData.m_135353_(UnstableEnergyCannonEntity.class,EntityDataSerializers.f_135028_);
    //Barrel aim as yaw/pitch ANGLES (yaw relative to the rest orientation; pitch = barrel elevation, distinct from entity pitch which is forced to 0 so the model stays upright). Synced so the render and the server-side muzzle position share one source of truth.
    private static final EntityDataAccessor<Float> DATA_AIM_YAW_OFFSET=SynchedEntityData.m_135353_(UnstableEnergyCannonEntity.class,EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DATA_AIM_PITCH=SynchedEntityData.m_135353_(UnstableEnergyCannonEntity.class,EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Byte> DATA_ATTACK_STATE=SynchedEntityData.m_135353_(UnstableEnergyCannonEntity.class,EntityDataSerializers.f_135027_);
    
    private final AnimatableInstanceCache cache=GeckoLibUtil.createInstanceCache(this);
    
    //Deployment particles: played on the client once a render pose is available.
    private int spawnParticleTicks=0;
    private boolean spawnEffectStarted=false;
    //Model pose captured during rendering; the server never receives it, so deployment particles are client-only.
    private Matrix4f clientModelPose=null;
    private double clientModelOriginX=0.0;
    private double clientModelOriginY=0.0;
    private double clientModelOriginZ=0.0;
    //Client-only visual aim smoothing: the slew toward the desired aim is limited to AIM_TURN_SPEED, scaled by elapsed time so it stays frame-rate independent.
    private float visualAimYawOffset=0.0F;
    private float visualAimPitch=0.0F;
    private float visualAimLastTime=-1.0F;
    //Client-only aim buffers (from the DATA_AIM_* accessors). Advanced once per tick and lerped between during render, so the barrel turn is smooth at the render frame rate instead of stepping at the tick rate.
    private float clientAimYawOffsetO=0.0F;
    private float clientAimYawOffset=0.0F;
    private float clientAimPitchO=0.0F;
    private float clientAimPitch=0.0F;
    //Client-side muzzle position buffers, interpolated in render. All null until the first sample arrives.
    private Vec3 clientMuzzlePending=null;//Most recent received sample
    private Vec3 clientMuzzleCurrent=null;//Sample being interpolated toward; advanced once per tick
    private Vec3 clientMuzzlePrevious=null;//Sample before current
    
    private int attackStateTicks=0;//Ticks spent in the current CHARGING/SHOOTING state
    private int attackCooldown=0;//Ticks remaining before the next charge can start
    private UUID lockTargetUUID=null;//Server-side locked target
    private int lockLostTicks=0;//Consecutive ticks the locked target has been invalid; lock drops after LOCK_GRACE_TICKS
    
    public UnstableEnergyCannonEntity(EntityType<? extends UnstableEnergyCannonEntity> entityType,Level level){
        super(entityType,level);
        f_19794_=true;
        m_20242_(true);
        f_19811_=true;
    }
    
    public UnstableEnergyCannonEntity(Level level,Player owner){
        this(ROACWEntityRegistry.UNSTABLE_ENERGY_CANNON.get(),level);
        setOwner(owner);
        updateAttachmentPosition(owner);
    }
    
    @Override
    protected void m_8097_(){
        f_19804_.m_135372_(DATA_OWNER_UUID,Optional.empty());
        f_19804_.m_135372_(DATA_ATTACK_STATE,STATE_IDLE);
        f_19804_.m_135372_(DATA_LOCK_TARGET_ID,-1);
        f_19804_.m_135372_(DATA_AIM_YAW_OFFSET,0.0F);
        f_19804_.m_135372_(DATA_AIM_PITCH,0.0F);
    }
    
    //Forge spawn packet so the client can construct the modded entity
    @Override
    public Packet<ClientGamePacketListener> m_5654_(){
        return NetworkHooks.getEntitySpawningPacket(this);
    }
    
    public void setOwner(Player owner){
        f_19804_.m_135381_(DATA_OWNER_UUID,Optional.of(owner.m_20148_()));
    }
    
    public UUID getOwnerUUID(){
        return f_19804_.m_135370_(DATA_OWNER_UUID).orElse(null);
    }
    
    public Player getOwner(){
        UUID ownerUUID=getOwnerUUID();
        if(ownerUUID==null)return null;
        return m_9236_().m_46003_(ownerUUID);
    }
    
    private byte getAttackState(){
        return f_19804_.m_135370_(DATA_ATTACK_STATE);
    }
    
    private void setAttackState(byte state){
        f_19804_.m_135381_(DATA_ATTACK_STATE,state);
    }
    
    private void updateAttachmentPosition(Player owner){
        //Rotate the attachment offset by the player's BODY yaw (not head yaw) so the weapon holds steady while the player looks around; only the barrel tracks the target.
        double bodyYawRadians=Math.toRadians(owner.f_20883_);
        // At body yaw 0, forward is (0, 0, 1) and left is (1, 0, 0). These vectors follow the
        // game's yaw convention.
        Vec3 forward=new Vec3(-Math.sin(bodyYawRadians),0.0,Math.cos(bodyYawRadians));
        Vec3 left=new Vec3(Math.cos(bodyYawRadians),0.0,Math.sin(bodyYawRadians));
        
        Vec3 desiredPosition=new Vec3(owner.m_20185_(),owner.m_20186_(),owner.m_20189_())
                .m_82549_(left.m_82490_(SIDE_OFFSET))
                .m_82549_(forward.m_82490_(FORWARD_OFFSET))
                .m_82520_(0.0,HEIGHT_OFFSET,0.0);
        m_6034_(desiredPosition.f_82479_,desiredPosition.f_82480_,desiredPosition.f_82481_);
        
        float bodyYaw=owner.f_20883_;
        m_146922_(bodyYaw);
        // The previous-rotation fields are set along with the current ones so render interpolation
        // does not blend from a stale rotation.
        f_19859_=bodyYaw;
        m_146926_(0.0F);
        f_19860_=0.0F;
        m_20256_(Vec3.f_82478_);
        f_19812_=false;
    }
    
    @Override
    public void m_8119_(){
        super.m_8119_();
        // These flags are reasserted every tick, after the super tick, so that state changed
        // elsewhere cannot make the cannon fall or be pushed off its attachment point.
        f_19794_=true;
        m_20242_(true);
        m_20256_(Vec3.f_82478_);
        f_19812_=false;
        
        Player owner=getOwner();
        if(owner==null||!owner.m_6084_()){
            // Only the server discards the entity. The client returns early and waits for the
            // removal to sync.
            if(!m_9236_().f_46443_)m_146870_();
            return;
        }
        
        updateAttachmentPosition(owner);
        
        // Aim and attack logic run only on the server. Clients only read the synced aim values.
        if(!m_9236_().f_46443_){
            tickAim(owner);
            tickAttack(owner);
        }else{
            //Advance the client aim buffers so render lerp smooths the barrel turn at render frame rate
            clientAimYawOffsetO=clientAimYawOffset;
            clientAimYawOffset=f_19804_.m_135370_(DATA_AIM_YAW_OFFSET);
            clientAimPitchO=clientAimPitch;
            clientAimPitch=f_19804_.m_135370_(DATA_AIM_PITCH);
        }
        
        //Client only: advance the muzzle samples, and start the deployment particles once a render pose has been captured.
        if(m_9236_().f_46443_){
            advanceClientMuzzleSample();
            if(!spawnEffectStarted&&clientModelPose!=null){
                spawnEffectStarted=true;
                spawnParticleTicks=SPAWN_PARTICLE_DURATION;
            }
            if(spawnParticleTicks>0){
                spawnParticleEffect();
                spawnParticleTicks--;
            }
        }
    }
    
    //Stores the latest muzzle sample; it is taken into the interpolation buffer on the next tick.
    public void setClientMuzzleSample(Vec3 worldPosition){
        clientMuzzlePending=worldPosition;
    }
    
    //Shift the sample buffer once per tick.
    private void advanceClientMuzzleSample(){
        if(clientMuzzlePending==null)return;
        // On the first sample, previous is set to the same point, so interpolation starts still
        // instead of sliding in from nowhere.
        clientMuzzlePrevious=clientMuzzleCurrent!=null?clientMuzzleCurrent:clientMuzzlePending;
        clientMuzzleCurrent=clientMuzzlePending;
    }
    
    //Smoothed muzzle world position for the current render frame (lerp between the last two samples by partial tick), or null before the first sample
    public Vec3 getInterpolatedClientMuzzlePosition(float partialTick){
        // Returns null until a sample has been taken in on a tick. Callers must handle that case.
        if(clientMuzzleCurrent==null)return null;
        Vec3 previous=clientMuzzlePrevious!=null?clientMuzzlePrevious:clientMuzzleCurrent;
        return previous.m_165921_(clientMuzzleCurrent,partialTick);
    }
    
    private void tickAttack(Player owner){
        //No attacks, targeting, or lock maintenance until deployment completes.
        if(f_19797_<SPAWN_ANIMATION_TICKS)return;
        
        maintainLock(owner);
        switch(getAttackState()){
            case STATE_CHARGING->tickCharging(owner);
            case STATE_SHOOTING->tickShooting(owner);
            default->tickIdle(owner);
        }
    }
    
    private void tickIdle(Player owner){
        if(attackCooldown>0){
            attackCooldown--;
            return;
        }
        // This repeats the deployment check in tickAttack, so it only matters if tickIdle is ever
        // called from another path.
        if(f_19797_<SPAWN_ANIMATION_TICKS)return;//Spawn animation still playing: don't charge during deployment
        LivingEntity target=lookupLockTarget();
        // Charging needs a lock whose target can be aimed at now. A lock held only through its
        // grace period will not start a charge.
        if(target==null||!canAimAt(owner,target,0.0))return;
        beginCharge();
    }
    
    //Resolve the current target: while idle, an attacker of the owner is acquired on the scan cadence; a locked target is dropped as soon as the barrel can't aim at it, kept while valid, and given LOCK_GRACE_TICKS when it becomes invalid. Without a lock the scan looks for a new one.
    private void maintainLock(Player owner){
        LivingEntity locked=lookupLockTarget();
        // The stale UUID is cleared, but locked stays null, so the code below falls straight
        // through to the scan.
        if(locked==null&&lockTargetUUID!=null)setLockTarget(null);//Entity gone/dead: drop the stale UUID
        
        //Re-target onto the owner's aggressor every 5 ticks, only while idle, so the lock never changes mid-charge/shoot.
        if(f_19797_%TARGET_SEARCH_INTERVAL_TICKS==0&&getAttackState()==STATE_IDLE){
            LivingEntity attacker=findAttacker(owner);
            if(attacker!=null&&(locked==null||attacker!=locked)){
                setLockTarget(attacker);
                lockLostTicks=0;
                return;
            }
        }
        
        // An unaimable lock is dropped at once with no grace period. Only other kinds of
        // invalidity, such as line of sight or range, get LOCK_GRACE_TICKS.
        if(locked!=null&&!canAimAt(owner,locked,0.0)){
            setLockTarget(null);//Out of the aim envelope: drop the lock
            lockLostTicks=0;
            locked=null;
        }
        if(locked!=null){
            if(isValidTarget(owner,locked)){
                lockLostTicks=0;//Still valid: keep the lock
                return;
            }
            // Allows up to LOCK_GRACE_TICKS (20) consecutive invalid ticks. The lock drops on the
            // next invalid tick after that.
            if(lockLostTicks<LOCK_GRACE_TICKS){
                lockLostTicks++;//Invalid for now: keep the lock and wait for it to become valid again
                return;
            }
            setLockTarget(null);//Grace expired: drop, then rescan below
            lockLostTicks=0;
        }
        
        // Tick count modulo 5 means the scan runs on ticks 0, 5, 10, and so on. An expired lock
        // may therefore wait up to 4 ticks for its replacement.
        if(f_19797_%TARGET_SEARCH_INTERVAL_TICKS!=0)return;//Detection scan is a full entity query, so keep its cadence
        LivingEntity found=findTarget(owner);
        if(found!=null){
            setLockTarget(found);
            lockLostTicks=0;
        }
    }
    
    //Stores the lock server-side and syncs its entity id to clients
    private void setLockTarget(LivingEntity target){
        lockTargetUUID=target!=null?target.m_20148_():null;
        // -1 marks "no target" for clients. getClientLockTarget treats any negative id as none.
        f_19804_.m_135381_(DATA_LOCK_TARGET_ID,target!=null?target.m_19879_():-1);
    }
    
    private void beginCharge(){
        attackStateTicks=0;
        setAttackState(STATE_CHARGING);
        playAttackSound(CHARGE_SOUND,CHARGE_SOUND_VOLUME);
    }
    
    private void tickCharging(Player owner){
        LivingEntity target=lookupLockTarget();
        // The charge is aborted, with the shorter cooldown, as soon as the target cannot be aimed
        // at. A grace-period lock never fires.
        if(target==null||!canAimAt(owner,target,0.0)){
            endAttack(ABORTED_CHARGE_COOLDOWN_TICKS);
            return;
        }
        attackStateTicks++;
        // One full cycle lasts CHARGE_TICKS + SHOOT_TICKS + ATTACK_COOLDOWN_TICKS = 15 + 20 + 30 =
        // 65 ticks before the next charge can start.
        if(attackStateTicks>=CHARGE_TICKS)beginShoot(target);
    }
    
    private void beginShoot(LivingEntity target){
        attackStateTicks=0;
        setAttackState(STATE_SHOOTING);
        playAttackSound(FIRE_SOUND,FIRE_SOUND_VOLUME);
        fireBeam(target);
    }
    
    private void tickShooting(Player owner){
        attackStateTicks++;
        // Shooting counts down its full duration even if the target is lost. The beam has already
        // been spawned in beginShoot.
        if(attackStateTicks>=SHOOT_TICKS)endAttack(ATTACK_COOLDOWN_TICKS);
    }
    
    private void endAttack(int cooldownTicks){
        attackStateTicks=0;
        attackCooldown=cooldownTicks;
        setAttackState(STATE_IDLE);
    }
    
    private void playAttackSound(Supplier<SoundEvent> sound,float volume){
        // With SOUND_PITCH_VARIATION at 0, the pitch is always exactly 1.0.
        float pitch=1.0F+(f_19796_.m_188501_()-0.5F)*SOUND_PITCH_VARIATION;
        m_9236_().m_6263_(null,m_20185_(),m_20186_(),m_20189_(),sound.get(),SoundSource.PLAYERS,volume,pitch);
    }
    
    private void fireBeam(LivingEntity target){
        Player owner=getOwner();
        if(owner==null)return;
        
        //Beam from the synced-aim muzzle toward the centre of the target's body.
        Vec3 muzzle=getMuzzlePosition(owner);
        Vec3 targetPoint=target.m_20182_().m_82520_(0,target.m_20206_()*0.5,0);
        Vec3 direction=targetPoint.m_82546_(muzzle);
        // A direction of near-zero length would have no usable heading, so no beam is spawned. The
        // state still moves to shooting.
        if(direction.m_82556_()<1.0E-6)return;
        
        EnergyCannonBeamEntity beam=new EnergyCannonBeamEntity(ROACWEntityRegistry.ENERGY_CANNON_BEAM.get(),m_9236_());
        beam.setupBeam(this,muzzle,direction,targetPoint);
        m_9236_().m_7967_(beam);
    }
    
    //World position of the model origin on the owner: the render offsets rotated by the body yaw.
    private Vec3 getModelOrigin(Player owner){
        double yawRadians=Math.toRadians(owner.f_20883_);
        Vec3 forward=new Vec3(-Math.sin(yawRadians),0.0,Math.cos(yawRadians));
        // This right vector is the negation of the left vector in updateAttachmentPosition. A
        // positive RENDER_SIDE_OFFSET here and the negative SIDE_OFFSET there both land on the
        // same side of the owner.
        Vec3 right=new Vec3(-Math.cos(yawRadians),0.0,-Math.sin(yawRadians));
        return owner.m_20182_().m_82549_(right.m_82490_(RENDER_SIDE_OFFSET))
                .m_82549_(forward.m_82490_(RENDER_FORWARD_OFFSET))
                .m_82520_(0.0,RENDER_HEIGHT_OFFSET,0.0);
    }
    
    //World position of a model-space point on the aimed barrel: yaw by body yaw minus the inward angle plus the aim offset, pitch about AIM_PIVOT_Y, then a half turn to face the model forward.
    private Vec3 aimedModelPoint(Player owner,float aimYawOffset,float aimPitch,double y,double z){
        // The radians are negated because game yaw turns the opposite way to JOML's rotateY. The
        // pivot translate pair makes pitch rotate about the barrel's own axis height.
        float barrelYaw=(float)-Math.toRadians(owner.f_20883_-RENDER_INWARD_ANGLE+aimYawOffset);
        org.joml.Matrix4f transform=new org.joml.Matrix4f()
                .rotateY(barrelYaw)
                .translate(0.0f,AIM_PIVOT_Y,0.0f)
                .rotateX((float)Math.toRadians(aimPitch))
                .translate(0.0f,-AIM_PIVOT_Y,0.0f)
                .rotateY((float)Math.PI);
        org.joml.Vector3f point=new org.joml.Vector3f(0.0f,(float)y,(float)z);
        transform.transformPosition(point);
        return getModelOrigin(owner).m_82520_(point.x,point.y,point.z);
    }
    
    private Vec3 getMuzzlePosition(Player owner){
        return aimedModelPoint(owner,f_19804_.m_135370_(DATA_AIM_YAW_OFFSET),f_19804_.m_135370_(DATA_AIM_PITCH),MODEL_MUZZLE_Y,MODEL_MUZZLE_Z);
    }
    
    //Slew the synced barrel aim toward the locked target (or back to rest), limited to the turn speed per tick. Only writes values that actually changed.
    private void tickAim(Player owner){
        float targetYawOffset=0.0F;
        float targetPitch=0.0F;
        LivingEntity target=lookupLockTarget();
        if(target!=null){
            float[] aim=computeAimAngles(owner,target);
            targetYawOffset=Mth.m_14036_(aim[0],-AIM_MAX_YAW_DEGREES,AIM_MAX_YAW_DEGREES);
            targetPitch=Mth.m_14036_(aim[1],-AIM_MAX_PITCH_DEGREES,AIM_MAX_PITCH_DEGREES);
        }
        
        float currentYaw=f_19804_.m_135370_(DATA_AIM_YAW_OFFSET);
        float currentPitch=f_19804_.m_135370_(DATA_AIM_PITCH);
        // Wrapping the difference makes the barrel turn the short way round. For example, from 170
        // toward -170 the raw difference of -340 wraps to 20 and is clamped to 15, giving 185,
        // which wraps to -175.
        float newYaw=currentYaw+Mth.m_14036_(Mth.m_14177_(targetYawOffset-currentYaw),-AIM_TURN_SPEED_DEGREES_PER_TICK,AIM_TURN_SPEED_DEGREES_PER_TICK);
        // Pitch is not wrapped because both current and target pitch stay within
        // ±AIM_MAX_PITCH_DEGREES, so no seam can occur.
        float newPitch=currentPitch+Mth.m_14036_(targetPitch-currentPitch,-AIM_TURN_SPEED_DEGREES_PER_TICK,AIM_TURN_SPEED_DEGREES_PER_TICK);
        newYaw=Mth.m_14177_(newYaw);
        // Writes only on a real change so an aim that has settled does not resend synced data
        // every tick.
        if(Math.abs(newYaw-currentYaw)>0.001F)f_19804_.m_135381_(DATA_AIM_YAW_OFFSET,newYaw);
        if(Math.abs(newPitch-currentPitch)>0.001F)f_19804_.m_135381_(DATA_AIM_PITCH,newPitch);
    }
    
    //Barrel aim angles from the pivot toward the target's body centre: [0] yaw offset from the rest yaw, [1] pitch (positive when the target is below).
    private float[] computeAimAngles(Player owner,LivingEntity target){
        Vec3 aimOrigin=getModelOrigin(owner).m_82520_(0,AIM_PIVOT_Y,0);
        Vec3 delta=target.m_20182_().m_82520_(0,target.m_20206_()*0.5,0).m_82546_(aimOrigin);
        double horizontal=Math.sqrt(delta.f_82479_*delta.f_82479_+delta.f_82481_*delta.f_82481_);
        // atan2(-dx, dz) follows the game's yaw convention, where yaw 0 faces +Z. The constant
        // converts radians to degrees.
        float desiredYaw=(float)(Mth.m_14136_(-delta.f_82479_,delta.f_82481_)*57.29577951308232);
        // The sign is negated so a target below the pivot gives positive pitch. This matches
        // rotateX in aimedModelPoint.
        float desiredPitch=(float)-(Mth.m_14136_(delta.f_82480_,horizontal)*57.29577951308232);
        float restYaw=owner.f_20883_-RENDER_INWARD_ANGLE;
        // The yaw is made relative to the rest orientation (body yaw minus the inward angle) and
        // wrapped to [-180, 180), so the ±AIM_MAX_YAW_DEGREES test compares like with like.
        return new float[]{Mth.m_14177_(desiredYaw-restYaw),desiredPitch};
    }
    
    //The barrel can turn to the target within its angle limits, and neither the muzzle, the barrel rear, nor the segment between them touches the owner's collider inflated by PLAYER_CLEARANCE plus the extra margin.
    private boolean canAimAt(Player owner,LivingEntity target,double extraClearance){
        float[] aim=computeAimAngles(owner,target);
        if(Math.abs(aim[0])>AIM_MAX_YAW_DEGREES||Math.abs(aim[1])>AIM_MAX_PITCH_DEGREES)return false;
        Vec3 tip=aimedModelPoint(owner,aim[0],aim[1],MODEL_MUZZLE_Y,MODEL_MUZZLE_Z);
        Vec3 rear=aimedModelPoint(owner,aim[0],aim[1],MODEL_MUZZLE_Y,BARREL_REAR_Z);
        AABB ownerBox=owner.m_20191_().m_82400_(PLAYER_CLEARANCE+extraClearance);
        // Checking both end points is not enough: a barrel whose ends are both outside the box
        // could still pass through it. The clip test catches that segment crossing.
        return !ownerBox.m_82390_(tip)&&!ownerBox.m_82390_(rear)&&ownerBox.m_82371_(tip,rear).isEmpty();
    }
    
    private LivingEntity lookupLockTarget(){
        if(lockTargetUUID==null)return null;
        // A lock is resolved only on a server level, so this always returns null on the client.
        if(!(m_9236_() instanceof ServerLevel serverLevel))return null;
        Entity entity=serverLevel.m_8791_(lockTargetUUID);
        if(entity instanceof LivingEntity livingEntity&&livingEntity.m_6084_())return livingEntity;
        return null;
    }
    
    //Client-side read of whichever target the server locked, so the render can aim the barrel at it.
    public LivingEntity getClientLockTarget(){
        int id=f_19804_.m_135370_(DATA_LOCK_TARGET_ID);
        if(id<0)return null;
        Entity entity=m_9236_().m_6815_(id);
        // Returns null when the synced id refers to an entity the client has not loaded, or one
        // that is dead.
        if(entity instanceof LivingEntity livingEntity&&livingEntity.m_6084_())return livingEntity;
        return null;
    }
    
    //Smooth the client-side barrel aim toward the desired angles at the turn speed, scaled by the ticks elapsed since the last call (capped at 5).
    public void updateVisualAim(float desiredYawOffset,float desiredPitch,float partialTick){
        float now=f_19797_+partialTick;
        // The first call assumes one tick has passed. Clamping to [0, 5] stops time running
        // backwards, and caps one catch-up step at 75 degrees after a stall.
        float dt=visualAimLastTime<0?1.0F:Mth.m_14036_(now-visualAimLastTime,0.0F,5.0F);
        visualAimLastTime=now;
        float step=AIM_TURN_SPEED_DEGREES_PER_TICK*dt;
        // Yaw is wrapped both before and after stepping so the visual aim never drifts outside
        // [-180, 180).
        visualAimYawOffset=Mth.m_14177_(visualAimYawOffset+Mth.m_14036_(Mth.m_14177_(desiredYawOffset-visualAimYawOffset),-step,step));
        visualAimPitch+=Mth.m_14036_(desiredPitch-visualAimPitch,-step,step);
    }
    
    public float getVisualAimYawOffset(){
        return visualAimYawOffset;
    }
    
    public float getVisualAimPitch(){
        return visualAimPitch;
    }
    
    //Frame-smoothed synced aim for the render rig (lerp between the buffered previous/current tick values)
    public float getAimYawOffset(float partialTick){
        // Yaw uses the angle-aware lerp so crossing ±180 between two ticks does not swing the
        // barrel the long way round. Pitch uses a plain lerp because it never wraps.
        return Mth.m_14189_(partialTick,clientAimYawOffsetO,clientAimYawOffset);
    }
    
    public float getAimPitch(float partialTick){
        return Mth.m_14179_(partialTick,clientAimPitchO,clientAimPitch);
    }
    
    //The entity that recently hurt the owner, if it is a valid target the barrel can aim at with the acquisition clearance; otherwise null.
    private LivingEntity findAttacker(Player owner){
        LivingEntity attacker=owner.m_21188_();
        if(attacker==null)return null;
        // The attacker counts only if the owner was hurt within the last 100 ticks (about 5 s).
        // For example, an attacker from 120 ticks ago is ignored.
        if(owner.f_19797_-owner.m_21213_()>=OWNER_ATTACKED_MAX_AGE_TICKS)return null;
        if(!isValidTarget(owner,attacker))return null;
        return canAimAt(owner,attacker,LOCK_ACQUIRE_EXTRA_CLEARANCE)?attacker:null;
    }
    
    //Prefers the entity the owner recently hurt; otherwise the nearest valid, aimable entity within ATTACK_RANGE.
    private LivingEntity findTarget(Player owner){
        LivingEntity lastHurt=owner.m_21214_();
        // The owner's recent victim, from within 200 ticks, wins over any nearer candidate.
        if(lastHurt!=null&&owner.f_19797_-owner.m_21215_()<OWNER_LAST_HURT_MAX_AGE_TICKS&&isValidTarget(owner,lastHurt)&&canAimAt(owner,lastHurt,LOCK_ACQUIRE_EXTRA_CLEARANCE))return lastHurt;
        AABB searchBox=m_20191_().m_82400_(ATTACK_RANGE);
        // The query box is a cube, so candidates in its corners are filtered out by the
        // squared-range check inside isValidTarget.
        List<LivingEntity> candidates=m_9236_().m_6443_(LivingEntity.class,searchBox,entity->isValidTarget(owner,entity)&&canAimAt(owner,entity,LOCK_ACQUIRE_EXTRA_CLEARANCE));
        // Nearest is measured by squared distance from the cannon, not from the owner.
        return candidates.stream().min(Comparator.comparingDouble(this::m_20280_)).orElse(null);
    }
    
    //Never the owner, other players, spectators or the owner's allies; must be alive, within ATTACK_RANGE, hostile, aimable and in the owner's line of sight.
    private boolean isValidTarget(Player owner,LivingEntity candidate){
        if(candidate==null||!candidate.m_6084_())return false;
        if(candidate==owner)return false;
        if(candidate instanceof Player)return false;
        if(candidate.m_5833_())return false;
        if(owner.m_7307_(candidate))return false;
        // Squared distances are compared to avoid a square root. 24 blocks gives a limit of 576.
        if(m_20280_(candidate)>ATTACK_RANGE*ATTACK_RANGE)return false;
        if(!isHostileTo(owner,candidate))return false;
        // This uses zero extra clearance, so keeping a lock is easier than acquiring one, which
        // adds LOCK_ACQUIRE_EXTRA_CLEARANCE.
        if(!canAimAt(owner,candidate,0.0))return false;
        return owner.m_142582_(candidate);
    }
    
    //Hostile = an Enemy monster, a mob whose target is the owner, or any entity from the "dummmmmmy" namespace.
    private boolean isHostileTo(Player owner,LivingEntity candidate){
        if(candidate instanceof Enemy)return true;
        if(candidate instanceof Mob mob&&mob.m_5448_()==owner)return true;
        ResourceLocation key=ForgeRegistries.ENTITY_TYPES.getKey(candidate.m_6095_());
        // Matches on the registry namespace only, so every entity type registered under that
        // namespace counts as hostile.
        return key!=null&&"dummmmmmy".equals(key.m_135827_());
    }
    
    //Emit the deployment particles in world space from the model pose captured during rendering. The volume grows from 35% toward full size over the duration; smoke rises alongside electricity particles.
    private void spawnParticleEffect(){
        // This needs a pose from the renderer. Without one, no particles are emitted, even while
        // spawnParticleTicks runs down.
        if(!m_6084_()||clientModelPose==null)return;
        // spawnParticleTicks counts down from 8 to 1, so progress runs from 1 down to 1/8 and
        // never reaches 0.
        double progress=spawnParticleTicks/(double)SPAWN_PARTICLE_DURATION;//1 -> 1/8 over the duration
        // For example, 0.35 on the first tick and 0.35 + 0.875 × 0.65 ≈ 0.92 on the last. Full
        // size is never quite reached.
        double scale=0.35+(1-progress)*0.65;//Volume scale, growing from 35%
        Vec3 center=modelPointToWorld(0,SPAWN_PARTICLE_Y_CENTER,SPAWN_PARTICLE_Z_CENTER);
        for(int i=0;i<SPAWN_SMOKE_PARTICLES_PER_TICK;i++)emitSpawnParticle(ParticleTypes.f_123755_,scale,center,SPAWN_SMOKE_RISE_SPEED);
        for(int i=0;i<SPAWN_ELECTRICITY_PARTICLES_PER_TICK;i++)emitSpawnParticle(ParticleRegistry.ELECTRICITY_PARTICLE.get(),scale,center,0);
    }
    
    //One deployment particle at a random point of the volume, drifting outward from the centre at a fixed speed plus the rise speed.
    private void emitSpawnParticle(ParticleOptions type,double scale,Vec3 center,double riseSpeed){
        double localX=(f_19796_.m_188500_()-0.5)*SPAWN_PARTICLE_WIDTH*scale;
        double localY=SPAWN_PARTICLE_Y_CENTER+(f_19796_.m_188500_()-0.5)*SPAWN_PARTICLE_HEIGHT*scale;
        double localZ=SPAWN_PARTICLE_Z_CENTER+(f_19796_.m_188500_()-0.5)*SPAWN_PARTICLE_LENGTH*scale;
        Vec3 particle=modelPointToWorld(localX,localY,localZ);
        Vec3 outward=particle.m_82546_(center);
        double length=outward.m_82553_();
        double velocityX=0.0;
        double velocityY=0.0;
        double velocityZ=0.0;
        // Skips normalising when the particle sits at the centre, which avoids dividing by zero.
        // That particle only rises.
        if(length>0.001){
            double speed=0.015;
            velocityX=outward.f_82479_/length*speed;
            velocityY=outward.f_82480_/length*speed;
            velocityZ=outward.f_82481_/length*speed;
        }
        m_9236_().m_7106_(type,particle.f_82479_,particle.f_82480_,particle.f_82481_,velocityX,velocityY+riseSpeed,velocityZ);
    }
    
    //Render hook: stores the model pose captured during rendering.
    public void setClientModelPose(Matrix4f pose,double originX,double originY,double originZ){
        clientModelPose=pose;
        clientModelOriginX=originX;
        clientModelOriginY=originY;
        clientModelOriginZ=originZ;
    }
    
    //Map a model-space point through the captured render transform into world space.
    private Vec3 modelPointToWorld(double x,double y,double z){
        org.joml.Vector4f point=new org.joml.Vector4f((float)x,(float)y,(float)z,1.0f);
        // The pose is applied with w = 1 so its translation is included. The stored origin is then
        // added to reach world space.
        point.mul(clientModelPose);
        return new Vec3(clientModelOriginX+point.x(),clientModelOriginY+point.y(),clientModelOriginZ+point.z());
    }
    
    //Expanded render box, since the model extends beyond the hitbox
    @Override
    public AABB m_6921_(){
        return m_20191_().m_82400_(CULLING_BOX_SIZE);
    }
    
    @Override
    public boolean m_6087_(){
        return false;
    }
    
    @Override
    public boolean m_5829_(){
        return false;
    }
    
    @Override
    public boolean m_6097_(){
        return false;
    }
    
    @Override
    public boolean m_6673_(DamageSource source){
        return true;
    }
    
    //Never takes damage
    @Override
    public boolean m_6469_(DamageSource source,float amount){
        return false;
    }
    
    @Override
    public void m_7334_(Entity entity){
    }
    
    @Override
    public void m_5997_(double x,double y,double z){
    }
    
    @Override
    protected void m_7380_(CompoundTag tag){
        UUID ownerUUID=getOwnerUUID();
        if(ownerUUID!=null)tag.m_128362_("Owner",ownerUUID);
    }
    
    @Override
    protected void m_7378_(CompoundTag tag){
        // Only the owner is persisted. Attack state, cooldown and lock start fresh after a reload.
        if(tag.m_128403_("Owner"))f_19804_.m_135381_(DATA_OWNER_UUID,Optional.of(tag.m_128342_("Owner")));
    }
    
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers){
        // The default transition of 2 is overwritten on every call by animationPredicate.
        controllers.add(new AnimationController<>(this,"unstable_energy_cannon_controller",2,this::animationPredicate));
    }
    
    //Precedence: deployment, then the attack state (charging/shooting), otherwise idle.
    private PlayState animationPredicate(AnimationState<UnstableEnergyCannonEntity> state){
        // Uses the same threshold as tickAttack, so the animation and the attack logic leave
        // deployment on the same tick.
        if(f_19797_<SPAWN_ANIMATION_TICKS){
            //Spawn state transitions without blending so the deploy starts from its first frame
            state.getController().transitionLength(0);
            return state.setAndContinue(SPAWN_ANIMATION);
        }
        state.getController().transitionLength(ANIMATION_TRANSITION_TICKS);
        return switch(getAttackState()){
            case STATE_CHARGING->state.setAndContinue(CHARGEUP_ANIMATION);
            case STATE_SHOOTING->state.setAndContinue(SHOOT_ANIMATION);
            default->state.setAndContinue(IDLE_ANIMATION);
        };
    }
    
    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache(){
        return cache;
    }
}

package net.dalsario.roacw.particle;

import net.dalsario.roacw.registeries.ROACWParticleRegistry;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import org.joml.Vector3f;

/**
 * Server-side plague particles: sent to the clients of the level.
 */
public class PlagueParticleHelper {
    /**
     * Colour parts are RGB from 0 to 1, with a size of 1; built once and shared by every call.
     */
    private static final DustParticleOptions GREEN_DUST = new DustParticleOptions(new Vector3f(0.42f, 0.62f, 0.35f), 1.0f);
    private static final DustParticleOptions RED_DUST = new DustParticleOptions(new Vector3f(0.55f, 0.12f, 0.1f), 1.0f);

    /**
     * Plague clouds around an entity's body, plus green dust.
     */
    public static void spawnAroundEntityServer(ServerLevel level, LivingEntity entity, int cloudCount, int dustCount) {
        double x = entity.m_20185_();
        // Centred halfway up the entity. For an entity 0.6 by 1.8, the centre sits 0.9 up and the
        // spreads are 0.3 and 0.72.
        double y = entity.m_20186_() + entity.m_20206_() * 0.5D;
        double z = entity.m_20189_();
        double spreadX = entity.m_20205_() * 0.5D;
        double spreadY = entity.m_20206_() * 0.4D;
        // Only the clouds get a non-zero last argument (0.01); both dust calls below pass 0.
        level.m_8767_(ROACWParticleRegistry.PLAGUE_CLOUD.get(), x, y, z, cloudCount, spreadX, spreadY, spreadX, 0.01D);
        level.m_8767_(GREEN_DUST, x, y, z, dustCount, spreadX, spreadY, spreadX, 0.0D);
    }

    /**
     * A burst of plague clouds within a cylinder of the given radius and height standing on the
     * point, with green and red dust mixed in.
     */
    public static void spawnCloudBurstServer(ServerLevel level, double x, double y, double z, float radius, double height,
                                             int count, int green, int red) {
        // The cylinder stands on y, so the centre is half the height above it; radius 4 and height
        // 2 give spreads of 2 and 1 around y + 1.
        double centerY = y + height * 0.5D;
        level.m_8767_(ROACWParticleRegistry.PLAGUE_CLOUD.get(), x, centerY, z, count, radius * 0.5D, height * 0.5D, radius * 0.5D, 0.02D);
        // Green and red counts are separate from the cloud count; passing 0 for one leaves that
        // colour out.
        level.m_8767_(GREEN_DUST, x, centerY, z, green, radius * 0.5D, height * 0.5D, radius * 0.5D, 0.0D);
        level.m_8767_(RED_DUST, x, centerY, z, red, radius * 0.5D, height * 0.5D, radius * 0.5D, 0.0D);
    }
}

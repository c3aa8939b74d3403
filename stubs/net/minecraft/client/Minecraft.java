// Stand-in for Minecraft's Minecraft: the client singleton (player, level, options, font, screen, renderers, particles, sounds) and its tick.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexSorting;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import org.joml.Matrix3f;

public class Minecraft {
    private static Minecraft instance;
    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();
    public final GameRenderer f_91063_ = new GameRenderer();
    public final ParticleEngine f_91061_ = new ParticleEngine();
    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public Screen f_91080_;
    private final Window window = new Window();
    private final ModelManager modelManager = new ModelManager();
    private final EntityModelSet entityModels = new EntityModelSet();
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();
    private final ItemRenderer itemRenderer = new ItemRenderer(modelManager);
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final SoundManager soundManager = new SoundManager();
    /** Frame position between the last two ticks: frames are drawn at the latest tick. */
    private final float partialTick = 1.0F;

    /** The client; becomes the singleton. Joins a game with joinWorld. */
    public Minecraft() { instance = this; }

    public static Minecraft m_91087_() { return instance; }

    /** Integrated game: a client level showing the server level, and a local player standing in for the server player (same id, uuid, place). */
    public LocalPlayer joinWorld(ServerLevel serverLevel, ServerPlayer serverPlayer) {
        f_91073_ = new ClientLevel(serverLevel);
        f_91074_ = new LocalPlayer(this, f_91073_, serverPlayer);
        f_91073_.setLocalPlayer(f_91074_);
        return f_91074_;
    }

    public void leaveWorld() {
        m_91152_(null);
        f_91074_ = null;
        f_91073_ = null;
    }

    /** One client tick: ClientTickEvent START, the local player's tick, particles, ClientTickEvent END. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        // Only the client level is ticked; Minecraft also ticks the screen, GUI and sounds at this
        // point.
        if (f_91073_ != null) f_91073_.tickClient();
        f_91061_.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /**
     * Draws one entity as the level renderer would from the local player's eyes (view rotation on the pose stack, entity placed
     * relative to the camera) into a fresh recording buffer source, which is returned after flushing.
     */
    public MultiBufferSource.BufferSource renderEntity(Entity entity) {
        Camera camera = f_91063_.m_109153_();
        camera.setup(f_91074_ != null ? f_91074_ : entity, partialTick);
        PoseStack poseStack = new PoseStack();
        poseStack.m_252781_(camera.viewRotation());
        RenderSystem.setInverseViewRotationMatrix(new Matrix3f(poseStack.m_85850_().m_252943_()).invert());
        RenderSystem.setVertexSorting(VertexSorting.f_276450_);
        MultiBufferSource.BufferSource buffer = renderBuffers.fresh();
        Vec3 cam = camera.m_90583_();
        double x = Mth.m_14139_(partialTick, entity.f_19854_, entity.m_20185_()) - cam.f_82479_;
        double y = Mth.m_14139_(partialTick, entity.f_19855_, entity.m_20186_()) - cam.f_82480_;
        double z = Mth.m_14139_(partialTick, entity.f_19856_, entity.m_20189_()) - cam.f_82481_;
        // Always full-bright light here, where the level renderer samples the light at the entity.
        entityRenderDispatcher.m_114384_(entity, x, y, z, Mth.m_14189_(partialTick, entity.f_19859_, entity.m_146908_()), partialTick,
                poseStack, buffer, 15728880);
        buffer.m_109911_();
        return buffer;
    }

    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        // Null only clears the screen here; Minecraft opens the title screen when no level is
        // loaded.
        if (screen != null) screen.m_6575_(this, window.m_85445_(), window.m_85446_());
    }

    public float m_91296_() { return partialTick; }

    public Window m_91268_() { return window; }

    public ItemRenderer m_91291_() { return itemRenderer; }

    public EntityRenderDispatcher m_91290_() { return entityRenderDispatcher; }

    public EntityModelSet m_167973_() { return entityModels; }

    public BlockEntityRenderDispatcher m_167982_() { return blockEntityRenderDispatcher; }

    public RenderBuffers m_91269_() { return renderBuffers; }

    public ModelManager m_91304_() { return modelManager; }

    public SoundManager m_91106_() { return soundManager; }
}

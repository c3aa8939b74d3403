/*
 * Tests Shadowflame's visuals as this client sees them. A second player is added on the server, so
 * its effects reach the client only through the sync packet. The flame is measured by rendering
 * that player and collecting the vertices drawn with the sheet type used by flame. The tests check
 * that the flame appears and ends with the effect, that vanilla fire suppresses it, and that the
 * client cache drops the entry when the entity leaves. The last test replays the first-person
 * overlay: it runs the vanilla screen effect, then the mixin handler by reflection, and inspects
 * the uploaded draws.
 */
package net.dalsario.roacw.visuals;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.PoseStack;
import java.lang.reflect.Method;
import java.util.List;
import net.dalsario.roacw.client.firevisuals.ClientFireEffectCache;
import net.dalsario.roacw.mixin.ScreenEffectRendererMixin;
import net.dalsario.roacw.registeries.ROACWEffectRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ScreenEffectRenderer;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.fml.loading.GameHost;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Job K1: Shadowflame's flame on tracked entities (synced to their clients) and the first-person overlay. */
class ShadowflameFireTest {
    /**
     * Key under which the client cache records the Shadowflame effect for an entity id.
     */
    static final ResourceLocation SHADOWFLAME = ResourceLocation.fromNamespaceAndPath("roacw", "shadowflame");
    /**
     * Every flame vertex must take its u and v from this sprite's edges.
     */
    static final TextureAtlasSprite FIRE = TextureAtlas.of(TextureAtlas.f_118259_)
            .m_118316_(ResourceLocation.fromNamespaceAndPath("roacw", "block/shadowflame_fire"));

    /** A second player in the level: not this client's own, so its effects come through the sync packet. */
    static ServerPlayer otherPlayer(GameHost.World w, MobEffectInstance effect) {
        ServerPlayer other = new ServerPlayer(w.server, w.level, "Other");
        other.m_6034_(3, 0, 0);
        // The effect is applied before the player is placed, so it already holds it when it joins;
        // null joins it unaffected.
        if (effect != null) other.m_7292_(effect);
        w.server.m_6846_().placeNewPlayer(other);
        return other;
    }

    static List<BufferBuilder.Vertex> flame(GameHost.World w, LivingEntity entity) {
        // Only vertices of this one render type are counted, so an empty list means no Shadowflame
        // flame was drawn for the entity.
        return w.render(entity).vertices(Sheets.m_110790_());
    }

    static MobEffectInstance shadowflame(int ticks) {
        return new MobEffectInstance(ROACWEffectRegistry.SHADOWFLAME.get(), ticks);
    }

    @Test
    void shadowflameOnATrackedPlayerReachesThisClientAndBurnsUntilItEnds() {
        GameHost.World w = GameHost.boot().newWorld();
        ServerPlayer other = otherPlayer(w, null);
        // One tick lets the new player reach the client before the first render.
        w.tick();
        assertTrue(flame(w, other).isEmpty());

        other.m_7292_(shadowflame(30));
        w.tick();
        // The effect reached the client through the sync packet, not through this client's own
        // player.
        assertTrue(w.delivered.contains("S2C SyncMobEffectPacket"));
        // One 4-vertex layer per 0.45 of the height in flame units (height / (width * 1.4)).
        int layers = 0;
        // For a body 0.6 wide and 1.8 high, h starts at 1.8 / 0.84 ≈ 2.14 and counts 2.14, 1.69,
        // 1.24, 0.79 and 0.34 before going negative, giving 5 layers and 20 vertices.
        for (float h = other.m_20206_() / (other.m_20205_() * 1.4F); h > 0.0F; h -= 0.45F) layers++;
        List<BufferBuilder.Vertex> drawn = flame(w, other);
        assertEquals(4 * layers, drawn.size());
        for (BufferBuilder.Vertex v : drawn) {
            assertTrue(v.u == FIRE.m_118409_() || v.u == FIRE.m_118410_(), "u from the Shadowflame sprite");
            assertTrue(v.v == FIRE.m_118411_() || v.v == FIRE.m_118412_(), "v from the Shadowflame sprite");
        }

        // Thirty more ticks run out the 30-tick effect, so the player no longer has it.
        w.tick(30);
        assertFalse(other.m_21023_(ROACWEffectRegistry.SHADOWFLAME.get()));
        assertTrue(flame(w, other).isEmpty());
    }

    @Test
    void anEntityAppearingAlightBurnsVanillaFireWinsAndLeavingClearsTheClient() {
        GameHost.World w = GameHost.boot().newWorld();
        ServerPlayer other = otherPlayer(w, shadowflame(400));
        w.tick();
        // Given the effect before joining, the player is drawn alight from its first tick on this
        // client.
        assertFalse(flame(w, other).isEmpty());

        // Burning from vanilla fire too: only the vanilla flame shows.
        other.m_20254_(5);
        // The Shadowflame draw is skipped while vanilla fire burns, although the effect stays
        // cached, as the next check shows.
        assertTrue(flame(w, other).isEmpty());

        // The id is kept because it is the cache key and is needed after the player is gone.
        int id = other.m_19879_();
        assertTrue(ClientFireEffectCache.has(id, SHADOWFLAME));
        w.server.m_6846_().remove(other);
        w.tick();
        // Removing the player and ticking once clears that id's Shadowflame entry from the client
        // cache.
        assertFalse(ClientFireEffectCache.has(id, SHADOWFLAME));
    }

    @Test
    void firstPersonOverlayDrawsWhileThePlayerHasShadowflame() throws Exception {
        GameHost.World w = GameHost.boot().newWorld();
        // The handler is static (it is invoked with null), so no mixin instance is needed.
        Method handler = ScreenEffectRendererMixin.class.getDeclaredMethod("roacw$renderCustomFire",
                Minecraft.class, PoseStack.class, CallbackInfo.class);
        handler.setAccessible(true);
        // Replays one frame: the vanilla screen effect first, then the handler with a
        // non-cancellable callback, as the injection would run after it.
        Runnable renderScreenEffect = () -> {
            PoseStack pose = new PoseStack();
            ScreenEffectRenderer.renderScreenEffect(w.minecraft, pose);
            try {
                handler.invoke(null, w.minecraft, pose, new CallbackInfo("renderScreenEffect", false));
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        };
        // Cleared so only draws from the frames below are counted.
        BufferUploader.DRAWN.clear();
        renderScreenEffect.run();
        // Without the effect, neither the vanilla overlay nor the handler uploads anything.
        assertTrue(BufferUploader.DRAWN.isEmpty());

        w.player.m_7292_(shadowflame(100));
        w.tick();
        renderScreenEffect.run();
        // With the effect, exactly two draws are uploaded, each a single 4-vertex quad on the
        // Shadowflame sprite's atlas.
        assertEquals(2, BufferUploader.DRAWN.size());
        for (BufferUploader.Draw d : BufferUploader.DRAWN) {
            assertEquals(FIRE.m_247685_(), d.texture());
            assertEquals(4, d.buffer().vertices().size());
            // 0.9F * 255 truncates to alpha 229.
            assertEquals((int) (0.9F * 255), d.buffer().vertices().get(0).a);
        }
        // Checks the depth function and depth mask that remain after the overlay, because later
        // drawing inherits them.
        assertEquals(515, RenderSystem.depthFunc);
        assertTrue(RenderSystem.depthMask);
    }
}

// Stand-in for Forge's loader and the game itself: boots the mods found on the class path, then runs integrated server + client worlds.
package net.minecraftforge.fml.loading;

import java.util.*;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.server.ServerLifecycleHooks;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.*;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.*;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

public final class GameHost {
    public static final String MAIN_MOD = "roacw";
    /** Everything that went wrong while booting or running (the host carries on past each). */
    public static final List<String> PROBLEMS = new ArrayList<>();
    private static GameHost instance;
    /** Minecraft classes whose static initialisers register the vanilla entries. */
    private static final String[] VANILLA = {"net.minecraft.sounds.SoundEvents", "net.minecraft.world.effect.MobEffects",
        "net.minecraft.world.entity.ai.attributes.Attributes", "net.minecraft.core.particles.ParticleTypes", "net.minecraft.world.level.block.Blocks",
        "net.minecraft.world.entity.EntityType", "net.minecraft.world.item.Items", "net.minecraft.world.item.crafting.RecipeSerializer",
        "net.minecraft.world.entity.ai.attributes.DefaultAttributes"};

    public final List<ModContainer> mods = new ArrayList<>();
    public final List<String> subscribers = new ArrayList<>();
    public final Map<EntityType<? extends LivingEntity>, AttributeSupplier> modAttributes = new LinkedHashMap<>();
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    public final Map<EntityType<?>, EntityRendererProvider<?>> entityRenderers = EntityRenderers.providers();
    public final Map<ResourceLocation, IGuiOverlay> overlays = new LinkedHashMap<>();
    public final Set<ResourceLocation> additionalModels = new LinkedHashSet<>();
    public final List<ShaderInstance> shaders = new ArrayList<>();
    /** The client (one per JVM, as the game's own), made before the mods load. */
    public Minecraft minecraft;
    private World current;

    public static void problem(String what, Throwable t) {
        PROBLEMS.add(what + ": " + t);
        System.err.println("[GameHost] problem " + what + ":");
        t.printStackTrace();
    }

    /** A roacw resource the game looked for and did not find (logged once each, as the game logs it). */
    public static synchronized void missing(String kind, ResourceLocation id, String path) {
        String what = "missing " + kind + " " + id;
        if (!id.m_135827_().equals(MAIN_MOD) || GameHost.class.getResource(path) != null || PROBLEMS.contains(what)) return;
        PROBLEMS.add(what);
        System.err.println("[GameHost] " + what + " (" + path + ")");
    }

    /** Boots once per JVM: scan, vanilla bootstrap, mods (libraries first, roacw last), registration, setup events. */
    public static synchronized GameHost boot() {
        if (instance == null) { instance = new GameHost(); instance.load(); }
        return instance;
    }

    private void load() {
        List<ModScan.Found> found = ModScan.scan();
        ClassLoader cl = GameHost.class.getClassLoader();
        for (String n : VANILLA) {
            try { Class.forName(n, true, cl); } catch (ClassNotFoundException ignored) { } catch (Throwable t) { problem("bootstrapping " + n, t); }
        }
        if (FMLEnvironment.dist == Dist.CLIENT) {
            try { minecraft = new Minecraft(); } catch (Throwable t) { problem("making the client", t); }
        }
        // Forge orders mods by declared dependencies; here other mods go by id and roacw last.
        List<ModScan.Found> modClasses = found.stream().filter(ModScan.Found::isMod)
            .sorted(Comparator.comparing((ModScan.Found f) -> f.modId().equals(MAIN_MOD)).thenComparing(ModScan.Found::modId)).toList();
        for (ModScan.Found f : modClasses) {
            ModContainer c = new ModContainer(f.modId(), f.className());
            mods.add(c);
            ModList.get().mods.put(f.modId(), c);
            ModLoadingContext.get().active = c;
            try { Class.forName(f.className(), true, cl).getDeclaredConstructor().newInstance(); }
            catch (java.lang.reflect.InvocationTargetException e) { problem("constructing mod " + c.getModId(), e.getCause()); }
            catch (Throwable t) { problem("constructing mod " + c.getModId(), t); }
            for (ModScan.Found s : found) {
                if (s.isMod() || !s.dists().contains(FMLEnvironment.dist) || owner(s, modClasses) != f) continue;
                try {
                    Class<?> k = Class.forName(s.className(), false, cl);
                    (s.bus() == Mod.EventBusSubscriber.Bus.MOD ? c.modBus : MinecraftForge.EVENT_BUS).register(k);
                    subscribers.add(s.className() + " -> " + c.getModId() + " " + s.bus());
                } catch (Throwable t) { problem("subscribing " + s.className(), t); }
            }
        }
        // registration: one RegisterEvent per registry, on every mod bus; everything an item may need goes before items
        List<Registry<?>> regs = new ArrayList<>(Registry.ALL.values());
        regs.sort(Comparator.comparingInt(GameHost::registryRank).thenComparing(r -> r.getRegistryName().toString()));
        for (Registry<?> r : regs) postModBus(new RegisterEvent(r));
        postModBus(new EntityAttributeCreationEvent(modAttributes));
        modAttributes.forEach(DefaultAttributes::put);
        postModBus(new FMLCommonSetupEvent());
        if (FMLEnvironment.dist == Dist.CLIENT) {
            postModBus(new FMLClientSetupEvent());
            postModBus(new RegisterKeyMappingsEvent(keyMappings));
            postModBus(new EntityRenderersEvent.RegisterRenderers(entityRenderers));
            if (minecraft != null) {
                EntityRenderDispatcher d = minecraft.m_91290_();
                try { d.bakeRenderers(); } catch (Throwable t) { problem("building entity renderers", t); }
                postModBus(new EntityRenderersEvent.AddLayers(d.playerRenderers()));
            }
            if (minecraft != null) postModBus(new RegisterParticleProvidersEvent(minecraft.f_91061_));
            postModBus(new RegisterShadersEvent(ResourceProvider.CLASS_PATH, shaders));
            postModBus(new ModelEvent.RegisterAdditional(additionalModels));
            if (minecraft != null) { // the model bakery: every item's model and the additional ones
                ModelManager models = minecraft.m_91304_();
                models.additional().addAll(additionalModels);
                ForgeRegistries.ITEMS.getKeys().forEach(id -> models.m_119422_(new ModelResourceLocation(id, "inventory")));
                additionalModels.forEach(models::getModel);
            }
            postModBus(new RegisterGuiOverlaysEvent(overlays));
        }
        ModLoadingContext.get().active = ModList.get().mods.getOrDefault(MAIN_MOD, mods.isEmpty() ? null : mods.get(mods.size() - 1));
    }

    /** The mod a subscriber belongs to: by its modid, else the mod whose main class shares the longest package prefix. */
    private static ModScan.Found owner(ModScan.Found s, List<ModScan.Found> modClasses) {
        ModScan.Found best = null;
        int bestLen = -1;
        for (ModScan.Found m : modClasses) {
            if (!s.modId().isEmpty()) { if (m.modId().equals(s.modId())) return m; continue; }
            String a = s.className(), b = m.className();
            int i = 0;
            while (i < a.length() && i < b.length() && a.charAt(i) == b.charAt(i)) i++;
            if (i > bestLen) { bestLen = i; best = m; }
        }
        return best;
    }

    private static int registryRank(Registry<?> r) {
        ResourceLocation id = r.getRegistryName();
        if (!id.m_135827_().equals("minecraft")) return 4;
        return switch (id.m_135815_()) {
            case "sound_event" -> 0; case "attribute" -> 1; case "mob_effect" -> 2; case "particle_type" -> 3;
            case "block" -> 5; case "entity_type" -> 6; case "item" -> 7; default -> 8;
        };
    }

    /** Posts a mod-bus event to each mod in order (the mod marked active), then runs the work setup events enqueued. */
    public void postModBus(Event event) {
        for (ModContainer c : mods) {
            ModLoadingContext.get().active = c;
            try {
                c.modBus.post(event);
                // Work runs right after this mod's listeners; Forge runs all enqueued work once
                // every mod has had the event.
                if (event instanceof ParallelDispatchEvent p) for (Runnable r : p.takeWork()) r.run();
            } catch (Throwable t) { problem(event.getClass().getSimpleName() + " for " + c.getModId(), t); }
        }
    }

    /** A fresh integrated game (the previous one is closed): server + overworld, one player logged in, the client joined. */
    public World newWorld() {
        if (current != null) current.close();
        return current = new World(this);
    }

    public final class World {
        public final MinecraftServer server;
        public final ServerLevel level;
        public final ServerPlayer player;
        public final Minecraft minecraft;
        public final LocalPlayer localPlayer;
        public final ClientLevel clientLevel;
        /** Every message delivered, in order: "C2S Name" or "S2C Name". */
        public final List<String> delivered = new ArrayList<>();
        private final Set<Entity> tracked = Collections.newSetFromMap(new IdentityHashMap<>());
        private boolean closed;

        private World(GameHost host) {
            SimpleChannel.TO_SERVER.clear(); SimpleChannel.TO_CLIENT.clear();
            for (KeyMapping k : host.keyMappings) { while (k.m_90859_()) { } k.setDown(false); } // no presses left from an earlier game
            server = new MinecraftServer();
            ServerLifecycleHooks.setCurrentServer(server);
            level = server.m_129783_();
            player = new ServerPlayer(server, level, "Player");
            server.m_6846_().placeNewPlayer(player);
            minecraft = Objects.requireNonNull(host.minecraft, "no client");
            localPlayer = minecraft.joinWorld(level, player);
            clientLevel = minecraft.f_91073_;
            MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
            syncToClient();
            track();
        }

        /** One game tick: client tick, the client's move and messages to the server, server tick, state sync, messages to the client. */
        public void tick() {
            pushMotion();
            minecraft.tick();
            Vec3 moved = new Vec3(localPlayer.m_20185_(), localPlayer.m_20186_(), localPlayer.m_20189_());
            player.applyClientMove(moved.f_82479_, moved.f_82480_, moved.f_82481_, localPlayer.m_146908_(), localPlayer.m_146909_(), localPlayer.m_20096_());
            if (!player.f_19864_) player.m_20256_(localPlayer.m_20184_());
            deliver(SimpleChannel.TO_SERVER, true);
            server.m_5705_(() -> true);
            if (player.m_20182_().m_82557_(moved) > 1.0E-8) localPlayer.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_()); // server moved it
            syncToClient();
            track();
            deliver(SimpleChannel.TO_CLIENT, false);
        }
        public void tick(int n) { for (int i = 0; i < n; i++) tick(); }

        private void deliver(List<SimpleChannel.Packet> queue, boolean toServer) {
            List<SimpleChannel.Packet> q = new ArrayList<>(queue);
            queue.clear();
            for (SimpleChannel.Packet p : q) {
                if (!toServer && p.player() != player) continue; // another player's client: not connected here
                Object msg = p.channel().receive(p, toServer ? player : null);
                delivered.add((toServer ? "C2S " : "S2C ") + msg.getClass().getSimpleName());
            }
        }

        /** What the game's packets carry to the player's own client: attributes, health, effects, inventory, cooldowns, abilities, motion. */
        private void syncToClient() {
            ServerPlayer s = player;
            LocalPlayer c = localPlayer;
            c.m_21204_().copyFrom(s.m_21204_());
            c.m_21153_(s.m_21223_());
            c.m_7911_(s.m_6103_());
            c.syncFrom(s);
            Inventory si = s.m_150109_(), ci = c.m_150109_();
            for (int i = 0; i < si.m_6643_(); i++)
                if (!ItemStack.m_41728_(ci.m_8020_(i), si.m_8020_(i))) ci.m_6836_(i, si.m_8020_(i).m_41777_());
            ci.f_35977_ = si.f_35977_;
            c.m_36335_().copyFrom(s.m_36335_());
            var sa = s.m_150110_(); var ca = c.m_150110_();
            ca.f_35934_ = sa.f_35934_; ca.f_35935_ = sa.f_35935_; ca.f_35936_ = sa.f_35936_; ca.f_35937_ = sa.f_35937_;
            pushMotion();
        }

        /** A motion the server gave its player (hurtMarked) reaches the client's player. */
        private void pushMotion() {
            if (player.f_19864_) { localPlayer.m_20256_(player.m_20184_()); player.f_19864_ = false; }
        }

        /** The client shows the whole level: entities appearing in it start being tracked by the player, vanished ones stop and leave it. */
        private void track() {
            Set<Entity> now = Collections.newSetFromMap(new IdentityHashMap<>());
            for (Entity e : level.m_8583_()) if (e != player && !e.m_213877_()) now.add(e);
            for (Entity e : now) if (tracked.add(e)) MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(player, e));
            for (Entity e : new ArrayList<>(tracked)) if (!now.contains(e)) {
                tracked.remove(e);
                MinecraftForge.EVENT_BUS.post(new EntityLeaveLevelEvent(e, clientLevel)); // the client drops its copy
            }
        }

        /** A key pressed and released, as the window reports it: a click counted, InputEvent.Key for press and release. */
        public void press(KeyMapping key) { hold(key, true); hold(key, false); }
        /** A key pressed (a click counted, held down) or released, with its InputEvent.Key. */
        public void hold(KeyMapping key, boolean down) {
            if (down) key.press(); else key.setDown(false);
            MinecraftForge.EVENT_BUS.post(new InputEvent.Key());
        }

        /** Draws the entity with its registered renderer into a fresh recording buffer. */
        public MultiBufferSource.BufferSource render(Entity entity) { return minecraft.renderEntity(entity); }

        /** Draws an item as the client would in the given context (a custom IClientItemExtensions renderer when it has one). */
        public MultiBufferSource.BufferSource renderItem(ItemStack stack, ItemDisplayContext context) {
            MultiBufferSource.BufferSource buffer = minecraft.m_91269_().fresh();
            minecraft.m_91291_().m_269128_(stack, context, 15728880, 655360, new PoseStack(), buffer, clientLevel, 0);
            buffer.m_109911_();
            return buffer;
        }

        /** Draws the registered HUD overlays over the window; returns what was drawn. */
        public GuiGraphics renderGui() {
            int w = minecraft.m_91268_().m_85445_(), h = minecraft.m_91268_().m_85446_();
            GuiGraphics g = new GuiGraphics();
            new ForgeGui().renderOverlays(overlays, g, minecraft.m_91296_(), w, h);
            return g;
        }

        /** Logs the player out on both sides and stops the server. */
        public void close() {
            if (closed) return;
            closed = true;
            MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
            minecraft.leaveWorld();
            server.m_6846_().remove(player);
            ServerLifecycleHooks.setCurrentServer(null);
            SimpleChannel.TO_SERVER.clear(); SimpleChannel.TO_CLIENT.clear();
            if (current == this) current = null;
        }
    }

    private static int count(Iterable<?> it) { int n = 0; for (Object o : it) n++; return n; }

    /** The README's start: boots, prints what roacw registered (common and client), runs a short session and prints what happened. */
    public static void main(String[] args) {
        GameHost host = boot();
        System.out.println("Mods: " + host.mods);
        for (Registry<?> r : Registry.ALL.values()) {
            List<String> ids = r.getKeys().stream().filter(k -> k.m_135827_().equals(MAIN_MOD)).map(ResourceLocation::m_135815_).sorted().toList();
            if (!ids.isEmpty()) System.out.println("Registered " + r.getRegistryName() + " (" + ids.size() + "): " + String.join(", ", ids));
        }
        ModContainer mod = ModList.get().mods.get(MAIN_MOD);
        if (mod != null) mod.configs.forEach(c -> System.out.println("Config " + c.getFileName() + ":\n" + c.getSpec().describe().strip()));
        System.out.println("Event subscribers: " + host.subscribers.size());
        System.out.println("Client: key mappings " + host.keyMappings + "; entity renderers for " + host.entityRenderers.size() + " types; overlays "
            + host.overlays.keySet() + "; extra models " + host.additionalModels.size() + "; shaders " + host.shaders.size());
        Map<String, Integer> events = new TreeMap<>();
        MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, true, Event.class, e -> events.merge(e.getClass().getName().replaceAll(".*\\.", ""), 1, Integer::sum));
        World w = host.newWorld();
        int ticks = args.length > 0 ? Integer.parseInt(args[0]) : 40;
        w.tick(ticks);
        System.out.printf("Session: %d ticks; player at %.2f %.2f %.2f, health %.1f; %d entities in the level; messages %s%n", ticks,
            w.player.m_20185_(), w.player.m_20186_(), w.player.m_20189_(), w.player.m_21223_(), count(w.level.m_8583_()), w.delivered);
        System.out.println("Forge events posted: " + events);
        w.close();
        System.out.println(PROBLEMS.isEmpty() ? "No problems." : "Problems (" + PROBLEMS.size() + "):\n  " + String.join("\n  ", PROBLEMS));
    }
}

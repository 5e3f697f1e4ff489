// Stand-in for Fabric Loader's launcher: the program's start. It reads fabric.mod.json, boots the real Mixin
// with a small service of its own (Service below) and the mod's mixin configs, and loads the stand-in
// Minecraft, Fabric API and the mod through GameClassLoader, which hands every class to Mixin. Game then runs.
package net.fabricmc.loader.standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.logging.ILogger;
import org.spongepowered.asm.logging.LoggerAdapterConsole;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IPropertyKey;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinService;
import org.spongepowered.asm.service.MixinServiceAbstract;

public final class Launcher {
    private static final List<String> GAME_PACKAGES = List.of("net.minecraft.", "net.fabricmc.api.", "net.fabricmc.fabric.",
            "org.norvirel.", "net.fabricmc.loader.standin.Game");
    private static final ClassLoader PARENT = Launcher.class.getClassLoader();
    private static final GameClassLoader GAME_LOADER = new GameClassLoader();
    private static IMixinTransformer transformer;

    public static void main(String[] args) throws Exception {
        JsonObject mod;
        try (InputStream in = PARENT.getResourceAsStream("fabric.mod.json")) {
            mod = new Gson().fromJson(new InputStreamReader(in), JsonObject.class);
        }
        System.out.println("[loader] loading " + mod.get("id").getAsString() + " from fabric.mod.json");
        System.setProperty("mixin.debug.verbose", "true"); // Mixin says which mixins it applies to which class
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        // Each mixins entry is read as a plain string. fabric.mod.json also allows an object with
        // config and environment keys, which Fabric Loader accepts but getAsString would reject
        // here.
        for (JsonElement config : mod.getAsJsonArray("mixins")) {
            Mixins.addConfiguration(config.getAsString());
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        transformer = ((Service) MixinService.getService()).createTransformer();
        Map<?, ?> entrypoints = new Gson().fromJson(mod.get("entrypoints"), Map.class);
        // Data generation is chosen here by a --datagen argument, whereas Fabric API switches it
        // on through the fabric-api.datagen system property.
        Class.forName("net.fabricmc.loader.standin.Game", true, GAME_LOADER).getMethod("run", Map.class, boolean.class)
                .invoke(null, entrypoints, Arrays.asList(args).contains("--datagen"));
    }

    /** Defines the game's classes itself, each as Mixin transforms it; all else comes from the parent. */
    private static final class GameClassLoader extends ClassLoader {
        GameClassLoader() {
            super(PARENT);
        }

        @Override
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            if (GAME_PACKAGES.stream().noneMatch(name::startsWith)) {
                return super.loadClass(name, resolve);
            }
            synchronized (getClassLoadingLock(name)) {
                Class<?> loaded = findLoadedClass(name);
                if (loaded == null) {
                    byte[] bytes = transformer.transformClassBytes(name, name, classBytes(name));
                    loaded = defineClass(name, bytes, 0, bytes.length);
                }
                return loaded;
            }
        }
    }

    private static byte[] classBytes(String name) throws ClassNotFoundException {
        try (InputStream in = PARENT.getResourceAsStream(name.replace('.', '/') + ".class")) {
            if (in == null) {
                throw new ClassNotFoundException(name);
            }
            return in.readAllBytes();
        } catch (IOException e) {
            throw new ClassNotFoundException(name, e);
        }
    }

    /** The Mixin service and global property service of this loader, found through META-INF/services. */
    public static final class Service extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider, IGlobalPropertyService {
        private static final Map<String, IPropertyKey> KEYS = new HashMap<>();
        private static final Map<IPropertyKey, Object> PROPERTIES = new HashMap<>();

        IMixinTransformer createTransformer() {
            return getInternal(IMixinTransformerFactory.class).createTransformer();
        }

        @Override
        protected ILogger createLogger(String name) {
            return new LoggerAdapterConsole(name);
        }

        @Override
        public String getName() {
            return "Stand-in loader";
        }

        @Override
        public boolean isValid() {
            return true;
        }

        @Override
        public MixinEnvironment.CompatibilityLevel getMaxCompatibilityLevel() {
            return MixinEnvironment.CompatibilityLevel.JAVA_17;
        }

        @Override
        public IClassProvider getClassProvider() {
            return this;
        }

        @Override
        public IClassBytecodeProvider getBytecodeProvider() {
            return this;
        }

        @Override
        public ITransformerProvider getTransformerProvider() {
            return null;
        }

        @Override
        public IClassTracker getClassTracker() {
            return null;
        }

        @Override
        public IMixinAuditTrail getAuditTrail() {
            return null;
        }

        @Override
        public Collection<String> getPlatformAgents() {
            return List.of();
        }

        @Override
        public IContainerHandle getPrimaryContainer() {
            return new ContainerHandleVirtual(getName());
        }

        @Override
        public InputStream getResourceAsStream(String name) {
            return PARENT.getResourceAsStream(name);
        }

        @Override
        public URL[] getClassPath() {
            return new URL[0];
        }

        @Override
        public Class<?> findClass(String name) throws ClassNotFoundException {
            return Class.forName(name, true, GAME_LOADER);
        }

        @Override
        public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException {
            return Class.forName(name, initialize, GAME_LOADER);
        }

        @Override
        public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException {
            return Class.forName(name, initialize, PARENT);
        }

        @Override
        public ClassNode getClassNode(String name) throws ClassNotFoundException {
            return getClassNode(name, true, 0);
        }

        @Override
        public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException {
            return getClassNode(name, runTransformers, 0);
        }

        @Override
        public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags) throws ClassNotFoundException {
            ClassNode node = new ClassNode();
            new ClassReader(classBytes(name)).accept(node, readerFlags);
            return node;
        }

        @Override
        public IPropertyKey resolveKey(String name) {
            return KEYS.computeIfAbsent(name, key -> new IPropertyKey() {});
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> T getProperty(IPropertyKey key) {
            return (T) PROPERTIES.get(key);
        }

        @Override
        public void setProperty(IPropertyKey key, Object value) {
            PROPERTIES.put(key, value);
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> T getProperty(IPropertyKey key, T defaultValue) {
            return (T) PROPERTIES.getOrDefault(key, defaultValue);
        }

        @Override
        public String getPropertyString(IPropertyKey key, String defaultValue) {
            return String.valueOf(PROPERTIES.getOrDefault(key, defaultValue));
        }
    }
}

// Stand-in for Forge's IConfigSpec: a config specification a mod registers.
package net.minecraftforge.fml.config;

public interface IConfigSpec<T extends IConfigSpec<T>> {
    /** The spec's values as TOML-like text, in definition order. */
    String describe();
}

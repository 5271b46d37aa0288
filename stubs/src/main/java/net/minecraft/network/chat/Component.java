// Stand-in of the host (stubs/): plain, not the real class.
package net.minecraft.network.chat;

public interface Component {
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, false);
    }

    static MutableComponent m_237115_(String key) {
        return new MutableComponent(key, true);
    }

    /** The text as shown: a translatable key resolves through the lang files, or shows raw. */
    String getString();
}

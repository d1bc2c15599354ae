// Stand-in for the game's translatable text: a language key and its arguments.
package net.minecraft.network.chat.contents;

public class TranslatableContents {
    private final String key;
    private final Object[] args;

    public TranslatableContents(String key, Object[] args) {
        this.key = key;
        this.args = args;
    }

    public String getKey() {
        return key;
    }

    public Object[] getArgs() {
        return args;
    }
}

// Stand-in of the host (stubs/): plain, not the real class.
package net.minecraft;

public enum ChatFormatting {
    GREEN, RED, GOLD
}

// Stand-in of the host (stubs/): plain, not the real class.
package com.mojang.datafixers.types;

/** The data fixer's type of a saved block entity; the stand-in never fixes data, so null is passed. */
public abstract class Type<A> {
}

// Stand-in of the host (stubs/): plain, not the real class.
package net.minecraftforge.eventbus.api;

public class Event {
}

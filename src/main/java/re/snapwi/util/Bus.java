package re.snapwi.util;

import de.greenrobot.event.EventBus;

public final class Bus {
  /**
   * A separate instance, not EventBus.getDefault(); subscribers registered on any other bus
   * receive nothing posted here.
   */
  public static final EventBus BUS = new EventBus();

  /**
   * Registers an object to the bus and delivers any cached events to it.
   */
  public static void registerSticky(Object object) {
    BUS.registerSticky(object);
  }

  /**
   * Registers an object to the bus.
   */
  public static void register(Object object) {
    // Both register calls pass an explicit priority, which orders delivery among subscribers to
    // one event type.
    BUS.register(object, 1);
  }

  /**
   * Prioritizes the registration of an object to the bus.
   */
  public static void registerPriority(Object object) {
    BUS.register(object, 0);
  }

  /**
   * Unregisters an object on the bus.
   */
  public static void unregister(Object object) {
    BUS.unregister(object);
  }

  /**
   * Sends an object to handlers.
   */
  public static void post(Object object) {
    BUS.post(object);
  }

  /**
   * Posts an object to the bus and then automatically cache it.
   */
  public static void postSticky(Object object) {
    BUS.postSticky(object);
  }

  /**
   * Un-cache the given object from the bus.
   */
  public static boolean removeStickyEvent(Object object) {
    // True only if the given object is the one currently cached for its type.
    return BUS.removeStickyEvent(object);
  }

  /**
   * Un-cache an object from a bus, using its class type to determine the association.
   */
  public static <T> T removeStickyEvent(Class<T> eventType) {
    // Returns the removed event, or null when none of that type was cached.
    return BUS.removeStickyEvent(eventType);
  }

  /**
   * Clears all event caches on the bus.
   */
  public static void removeAllStickyEvents() {
    BUS.removeAllStickyEvents();
  }
}

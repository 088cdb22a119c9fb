/*
 * Adds an empty HeartBeatConsumer to the set that HeartBeatController needs to be non-empty before
 * it stores heartbeats.
 */
package heartbeat;

import components.Component;

public abstract class HeartBeatRegistrar {

  public static Component getComponent() {
    return Component.intoSet(
            new HeartBeatConsumer() {},
            HeartBeatConsumer.class);
  }
}

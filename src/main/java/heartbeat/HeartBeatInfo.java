/*
 * Reports the heartbeat type for a string; the types carry codes NONE 0 through COMBINED 3.
 */
package heartbeat;

public interface HeartBeatInfo {

  HeartBeatType getHeartbeatType(String str);

  
  enum HeartBeatType {
    NONE(0),
    SDK(1),
    GLOBAL(2),
    COMBINED(3);

    private final int code;

    private HeartBeatType(int i) {
      this.code = i;
    }

    public int getCode() {
      return this.code;
    }
  }
}
